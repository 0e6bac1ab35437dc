/*
 * Parses one balance record from either of two JSON shapes: a change entry with change_reason,
 * change_value and change_time, or an order entry with order_item, pay_price and order_time. Each
 * of the three pairs is picked by key presence, so one object can mix the shapes field by field.
 * The payment and order fields after that are read the same way for both shapes.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class BalanceChangeBean {

    public BalanceChangeBean(JSONObject jsonObject) {
        // has是剩余余额明细 or 消费明细
        if (jsonObject.has("change_reason")) {
            reason = StringUtils.normalize(jsonObject.optString("change_reason"));
        } else {
            reason = StringUtils.normalize(jsonObject.optString("order_item"));
        }
        // For the order shape only the text is set and changeValue stays 0.0; for example
        // {"pay_price":"6.00"} gives a changeValueText normalized from "6.00" and a changeValue of
        // 0.0.
        if (jsonObject.has("change_value")) {
            changeValueText = StringUtils.normalize(jsonObject.optString("change_value"));
            // optDouble with no fallback yields NaN when the value is present but not numeric.
            changeValue = jsonObject.optDouble("change_value");
        } else {
            changeValueText = StringUtils.normalize(jsonObject.optString("pay_price"));
        }
        if (jsonObject.has("change_time")) {
            changeTime = jsonObject.optLong("change_time");
        } else {
            changeTime = jsonObject.optLong("order_time");
        }
        // The fields below are read the same way for both shapes.
        payWay = StringUtils.normalize(jsonObject.optString("pay_way"));
        // 交易号
        transactionNo = jsonObject.optString("transaction_no");
        // 订单总价
        orderPrice = jsonObject.optString("order_price");
        // 代金券金额
        couponMoney = jsonObject.optDouble("coupon_money", 0);
        // 订单来源
        fromApp = jsonObject.optString("from_app");
    }

    public String reason;
    public String changeValueText;
    public double changeValue;
    public long changeTime;
    public String payWay;
    public String transactionNo;
    public String orderPrice;
    public double couponMoney;
    public String fromApp;
}
