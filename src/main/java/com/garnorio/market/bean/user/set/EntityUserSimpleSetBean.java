/*
 * Cached summary of a user set. buildJSONObject writes setId and setName keys that the constructor
 * reads back, and the constructor also passes id as an alternative key for the id.
 */
package com.garnorio.market.bean.user.set;

import com.garnorio.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合辑的简要信息，本地缓存用
 */
public class EntityUserSimpleSetBean {

    public int setId;

    public String setName;

    public EntityUserSimpleSetBean(JSONObject jo) {
        setId = JsonUtils.optFirstInt(jo, "setId", "id");
        setName = JsonUtils.optFirstString(jo, "setName");
    }

    /**
     * 生成缓存用的JSON，可以再由构造方法读回
     */
    public JSONObject buildJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("setId", setId);
        jo.put("setName", setName);
        return jo;
    }
}
