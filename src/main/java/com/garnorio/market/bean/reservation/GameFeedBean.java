/*
 * Reads a game feed entry from JSON, taking appId from app_id and title from gfTitle.
 */
package com.garnorio.market.bean.reservation;

import org.json.JSONObject;

public class GameFeedBean {
    public String icon;
    public String title;
    public int appId;
    
    public GameFeedBean(JSONObject object) {
        appId = object.optInt("app_id");
        title = object.optString("gfTitle");
        icon = object.optString("icon");
    }
    
}
