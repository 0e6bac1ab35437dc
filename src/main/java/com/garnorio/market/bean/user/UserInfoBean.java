/*
 * Holds a user's id, nickname and creation time, read from JSON.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

/**
 * 文件描述：用户信息class
 */
public class UserInfoBean {

    /**
     * createTime comes from createDatetime as a long; missing numbers give 0 and a missing
     * username gives an empty string.
     */
    public UserInfoBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        username = jsonObject.optString("username");
        createTime = jsonObject.optLong("createDatetime");
    }

    /**
     * 用户id
     */
    public int id;
    /**
     * 用户昵称
     */
    public String username;
    /**
     * 创建时间
     */
    public long createTime;

}
