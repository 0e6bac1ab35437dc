/*
 * Parses one game-detail comment: its id, its text and the commenter's device model and OS
 * version. Each value is read from a snake_case key and normalized, with an empty string from
 * optString when the key is missing.
 */
package com.garnorio.market.bean.gamedetail;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 游戏详情的评论
 */
public class EntityGameDetailCommentBean {

    /** 评论id */
    public String commentId;
    /** 评论内容 */
    public String comment;
    /** 机型 */
    public String modelName;
    /** 系统版本 */
    public String osVersion;

    public EntityGameDetailCommentBean(JSONObject jsonObject) {
        commentId = StringUtils.normalize(jsonObject.optString("comment_id"));
        comment = StringUtils.normalize(jsonObject.optString("comment"));
        modelName = StringUtils.normalize(jsonObject.optString("model_name"));
        osVersion = StringUtils.normalize(jsonObject.optString("os_version"));
    }
}
