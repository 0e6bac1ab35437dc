/*
 * Holds one name/value pair read from a JSON object; absent keys give empty strings rather than
 * null.
 */
package com.garnorio.market.bean.find;

import org.json.JSONObject;

public class FindKeyValueBean {

    /**
     * 名称
     */
    public String name;

    /**
     * 值
     */
    public String value;

    public FindKeyValueBean(JSONObject jsonObject){
        this.name = jsonObject.optString("name");
        this.value = jsonObject.optString("value");
    }
}
