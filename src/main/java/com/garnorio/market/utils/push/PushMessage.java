/*
 * Push message built from a JSON object; missing keys become empty strings and a missing click
 * becomes false.
 */
package com.garnorio.market.utils.push;

import org.json.JSONObject;

/**
 * 推送消息
 */
public class PushMessage {

    /**
     * id, isRead, objectId and objectTitle are not read from the JSON, so they keep their defaults
     * unless a caller sets them.
     */
    public int id;
    // 文本信息
    public String msg;
    // 消息类型
    public String action;
    // 是否点击
    public boolean click;
    // 通知内容
    public String notice;
    // 额外信息
    public String results;
    // 发给谁的消息
    public String userId;
    // 是否已读
    public int isRead;
    // 消息默认图
    public String icon;
    // 消息标题
    public String titleName;
    public String objectId;
    public String objectTitle;

    public PushMessage(JSONObject jsonObject) {
        msg = jsonObject.optString("msg");
        action = jsonObject.optString("action");
        click = jsonObject.optBoolean("click");
        notice = jsonObject.optString("notice");
        results = jsonObject.optString("results");
        userId = jsonObject.optString("user_id");
        icon = jsonObject.optString("icon");
        titleName = jsonObject.optString("title_name");
    }
}
