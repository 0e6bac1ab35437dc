/*
 * Holds a feedback category's text and title, read from JSON.
 */
package com.garnorio.market.bean.settings;

import org.json.JSONObject;

/**
 * 问题反馈kind类
 */

public class FeedbackKindBean {
    public int kindId;
    public String feedbackKind;    //问题
    public String kindTitle;


    /**
     * Only two keys are read, feedback_kind in snake case and kindTitle in camel case; kindId
     * stays 0.
     */
    public FeedbackKindBean(JSONObject jsonObject) {
        feedbackKind = jsonObject.optString("feedback_kind");
        kindTitle = jsonObject.optString("kindTitle");
    }
}
