/*
 * Reads a game helper entry from JSON: helper id, title, link, background image, and the helper's
 * game id, title and icon. A missing key gives an empty string.
 */
package com.garnorio.market.bean.gamedetail;

import org.json.JSONObject;

public class GameHelperBean {

    /** 助手游戏ID **/
    public String appId;

    /** 背景图 **/
    public String bgImageUrl;

    /** 游戏图标 **/
    public String icon;

    /** 助手游戏名称 **/
    public String appTitle;

    /** 助手ID **/
    public String helperId;

    /** 助手链接 **/
    public String helperUrl;

    /** 标题 **/
    public String title;

    public GameHelperBean(JSONObject jsonObject) {
        // The helper id comes from the plain "id" key. The other keys are camelCase, unlike the
        // snake_case keys of the neighbouring beans.
        helperId = jsonObject.optString("id");
        title = jsonObject.optString("title");
        appId = jsonObject.optString("appId");
        bgImageUrl = jsonObject.optString("bgImg");
        helperUrl = jsonObject.optString("helperUrl");
        icon = jsonObject.optString("icon");
        appTitle = jsonObject.optString("appTitle");
    }
}
