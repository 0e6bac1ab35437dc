/*
 * Holds a recharge order's info string and two amounts read from JSON. The no-argument constructor
 * leaves the info null and both amounts 0.
 */
package com.garnorio.market.bean.pay;

import org.json.JSONObject;

public class RechargeOrderBean {

    public RechargeOrderBean() {

    }

    public RechargeOrderBean(JSONObject jsonObject) {
        orderInfo = jsonObject.optString("orderInfo");
        // The 0 default stops a missing or non-numeric amount from becoming NaN, which optDouble
        // returns without a default.
        ccplayMoney = jsonObject.optDouble("ccplayMoney", 0);
        payPrice = jsonObject.optDouble("payPrice", 0);
    }

    /** 订单信息 */
    public String orderInfo;

    /** 支付金额 */
    public double ccplayMoney;

    /** 实际支付金额 */
    public double payPrice;

}
