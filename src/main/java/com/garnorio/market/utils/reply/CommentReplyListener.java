package com.garnorio.market.utils.reply;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;

/**
 * 评论回复监听器
 */
public interface CommentReplyListener {

    /**
     * 评论回复
     *
     * @param entity      评论内容
     * @param replyEntity 回复目标
     */
    void onCommentReply(CommunityCommentBean entity, EntityCommentReplyBean replyEntity);
}
