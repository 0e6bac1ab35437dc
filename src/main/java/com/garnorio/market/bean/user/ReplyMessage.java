/*
 * Received reply: the sender's profile comes from the parent constructor, plus the reply text and
 * time. A missing reply_time reads as 0.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 收到的回复消息
 */
public class ReplyMessage extends UserProfileBean {

    /** 回复内容 */
    public String replyContent;
    /** 回复时间 */
    public long replyTime;

    public ReplyMessage(JSONObject jsonObject) {
        super(jsonObject);
        replyContent = StringUtils.normalize(jsonObject.optString("reply_content"));
        replyTime = jsonObject.optLong("reply_time");
    }
}
