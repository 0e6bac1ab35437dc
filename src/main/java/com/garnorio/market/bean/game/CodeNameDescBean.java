/*
 * Reads code, name and desc from a JSON object, passing each optString result, empty when the key
 * is missing, through StringUtils.normalize.
 */
package com.garnorio.market.bean.game;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * 描述信息实体类
 *
 */
public class CodeNameDescBean {

    public String code;
    public String name;
    public String desc;

    public CodeNameDescBean(JSONObject jsonObject) {
        code = StringUtils.normalize(jsonObject.optString("code"));
        name = StringUtils.normalize(jsonObject.optString("name"));
        desc = StringUtils.normalize(jsonObject.optString("desc"));
    }
}
