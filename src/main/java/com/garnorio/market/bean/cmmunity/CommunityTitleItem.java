/*
 * Reads a title and a type string from a JSON object without normalizing them, so missing keys
 * become empty strings.
 */
package com.garnorio.market.bean.cmmunity;

import org.json.JSONObject;

public class CommunityTitleItem {

    public String type;

    public String title;

    public CommunityTitleItem(JSONObject jsonObject)
    {
        this.title = jsonObject.optString("title");
        this.type = jsonObject.optString("type");
    }
}
