/*
 * Holds a game reservation parsed from JSON, together with cached drawing data for it.
 */
package com.garnorio.market.bean.reservation;

import android.graphics.drawable.Drawable;
import android.text.StaticLayout;

import org.json.JSONObject;

public class GameReserveBean {
    public int id;
    public String packageName;
    public String packageTitles;
    public String reminder;
    public String configUrl;
    public String ordering;
    public String icon;
    
    /**
     * The JSON constructor does not read these four fields, so they stay null or 0 unless assigned
     * after construction.
     */
    public Drawable iconDrawable;
    public int cachedHeight;
    public StaticLayout titleLayout;
    public StaticLayout reminderLayout;
    
    public GameReserveBean() {
    }
    
    public GameReserveBean(JSONObject object) {
        id = object.optInt("id");
        packageName = object.optString("packageName");
        packageTitles = object.optString("packageTitles");
        reminder = object.optString("reminder");
        configUrl = object.optString("configUrl");
        // ordering is kept as the raw string and is not parsed into a number.
        ordering = object.optString("ordering");
        icon = object.optString("icon");
    }
}
