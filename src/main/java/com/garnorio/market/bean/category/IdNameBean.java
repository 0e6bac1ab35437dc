/*
 * Reads an id and name pair from JSON, and a missing key yields an empty string.
 */
package com.garnorio.market.bean.category;

import org.json.JSONObject;

public class IdNameBean {
    public String id;
    public String name;
    
    public IdNameBean(JSONObject object) {
        id = object.optString("id");
        name = object.optString("name");
    }
}
