/*
 * Reads a card denomination's code and display name from JSON. A missing key gives an empty
 * string.
 */
package com.garnorio.market.bean.pay;

import org.json.JSONObject;

/**
 * @description 充值卡面额实体类
 */
public class RechargeCardNumberBean {

    /** 面额名 */
    public String name;

    /** 面额代码 */
    public String code;

    public RechargeCardNumberBean(JSONObject jsonObject) {
        code = jsonObject.optString("code");
        name = jsonObject.optString("name");
    }
}
