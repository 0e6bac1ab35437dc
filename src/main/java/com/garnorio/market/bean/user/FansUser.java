/*
 * Fan-list entry; only the shared user_id, nick_name and user_icon fields are parsed, by the
 * parent.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class FansUser extends UserProfileBean {

    public FansUser(JSONObject jsonObject) {
        super(jsonObject);
    }
}
