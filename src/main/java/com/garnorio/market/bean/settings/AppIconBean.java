/*
 * Holds one icon's name, code and URL, copied from a JSON object when the bean is built.
 */
package com.garnorio.market.bean.settings;

import org.json.JSONObject;

public class AppIconBean {

    /**
     * Each key missing from the object yields an empty string, not null.
     */
    public AppIconBean(JSONObject jsonObject) {
        iconName = jsonObject.optString("iconName");
        iconCode = jsonObject.optString("iconCode");
        iconUrl = jsonObject.optString("iconUrl");
    }

    public String iconName;
    public String iconCode;
    public String iconUrl;
}
