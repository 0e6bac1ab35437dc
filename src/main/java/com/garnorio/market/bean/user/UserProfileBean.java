/*
 * Base user profile parsed from user_id, nick_name and user_icon, each normalized. FansUser and
 * ReplyMessage reuse this constructor for these shared fields.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 用户资料
 */
public class UserProfileBean {

    /** 用户id */
    public String userId;
    /** 昵称 */
    public String nickName;
    /** 头像 */
    public String userIcon;

    public UserProfileBean(JSONObject jsonObject) {
        userId = StringUtils.normalize(jsonObject.optString("user_id"));
        nickName = StringUtils.normalize(jsonObject.optString("nick_name"));
        userIcon = StringUtils.normalize(jsonObject.optString("user_icon"));
    }
}
