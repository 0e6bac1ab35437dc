/*
 * Holds an app's id, title and icon, read from JSON.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class AppSimpleBean {

    public AppSimpleBean(JSONObject jsonObject) {
        // icon and title pass through StringUtils.normalize; appId is 0 when app_id is missing or
        // not numeric.
        this.icon = StringUtils.normalize(jsonObject.optString("icon"));
        this.appId = jsonObject.optInt("app_id");
        this.title = StringUtils.normalize(jsonObject.optString("title"));
    }

    public String icon ;
    public int appId ;
    public String title ;
}
