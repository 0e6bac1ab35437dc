/*
 * Adds two things to the comment-reply callback: a getter for the reply link span and an enabled
 * flag.
 */
package com.garnorio.market.utils.reply;

/**
 * 扩展的回复监听器
 * 支持扩展回复链接span
 */
public interface ExtendedReplyListener extends CommentReplyListener {

    ReplyLinkSpan getReplySpan();

    boolean isReplyEnabled();
}
