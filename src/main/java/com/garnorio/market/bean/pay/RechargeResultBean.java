/*
 * Reads a recharge result's status and message text from JSON. A missing key gives an empty
 * string.
 */
package com.garnorio.market.bean.pay;

import org.json.JSONObject;

/**
 * @description 充值结果返回
 */
public class RechargeResultBean {

    /** 状态 */
    public String status;

    /** 返回消息 */
    public String message;

    public RechargeResultBean(JSONObject jsonObject) {
        message = jsonObject.optString("message");
        status = jsonObject.optString("status");
    }
}
