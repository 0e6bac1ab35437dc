/*
 * Holds one API result read from the object under an interface name: the success flag, code,
 * message and raw results text, plus a slot for a list parsed elsewhere.
 */
package com.garnorio.market.bean;

import org.json.JSONObject;

/**
 * 接口返回的通用结构
 */
public class ApiResponse {

    /** 是否成功 */
    public boolean success;

    /** 返回代码 */
    public int code;

    /** 提示信息 */
    public String msg;

    /** results的原始文本 */
    public String results;

    /** 解析后的列表 */
    public Object list;

    /**
     * Leaves every field at its default: false, 0 and null.
     */
    public ApiResponse() {
    }

    /**
     * @param apiObject 接口名下的对象 {"isSuccess", "code", "msg", "results"}
     */
    public ApiResponse(JSONObject apiObject) {
        // Missing keys fall back to opt defaults: success becomes false, code becomes 0, msg and
        // results become empty strings. A nested results object is kept as its JSON text; list is
        // never set here.
        success = apiObject.optBoolean("isSuccess");
        code = apiObject.optInt("code");
        msg = apiObject.optString("msg");
        results = apiObject.optString("results");
    }
}
