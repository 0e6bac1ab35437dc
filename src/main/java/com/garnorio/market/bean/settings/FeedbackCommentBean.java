/*
 * Holds one feedback comment's id, text, time and parent id, read from JSON.
 */
package com.garnorio.market.bean.settings;

import org.json.JSONObject;

/**
 * 问题反馈留言bean
 */

public class FeedbackCommentBean {
    public int feedbackId;
    public String comment;
    public long commentTime;
    public long parentId;
    public String reply;

    //构造方法1
    public FeedbackCommentBean() {

    }

    //构造方法2
    public FeedbackCommentBean(JSONObject jsonObject) {
        // Missing numeric keys give 0.
        feedbackId = jsonObject.optInt("feedbackId");
        comment = jsonObject.optString("comment");
        commentTime = jsonObject.optLong("commentTime");
        parentId = jsonObject.optLong("parentId");
        // reply is not read from the JSON; it starts empty here, while the no-argument constructor
        // leaves it null.
        reply = "";
    }
}
