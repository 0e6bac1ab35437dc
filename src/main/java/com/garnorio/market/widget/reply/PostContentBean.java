/*
 * Holds post content in a public StringBuilder that starts empty.
 */
package com.garnorio.market.widget.reply;

/**
 * 帖子内容
 */
public class PostContentBean {

    public StringBuilder mBuilder = new StringBuilder();
}
