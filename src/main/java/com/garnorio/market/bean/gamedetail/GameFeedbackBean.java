/*
 * Reads a feedback entry's type and content text from JSON. A missing key becomes an empty string.
 */
package com.garnorio.market.bean.gamedetail;

import org.json.JSONObject;

/**
 * @description 游戏问题反馈实体
 */
public class GameFeedbackBean {

    /** 反馈类型 */
    public String feedbackType;

    /** 反馈内容描述 */
    public String feedbackContent;

    public GameFeedbackBean(JSONObject jsonObject) {
        feedbackContent = jsonObject.optString("feedback_content");
        feedbackType =jsonObject.optString("feedback_type");
    }
}
