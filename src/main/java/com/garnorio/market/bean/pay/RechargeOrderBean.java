package com.garnorio.market.bean.pay;

import org.json.JSONObject;

public class RechargeOrderBean {

    public RechargeOrderBean() {

    }

    /**
     * A missing ccplayMoney or payPrice becomes NaN, not 0, so check with Double.isNaN before
     * showing or summing.
     */
    public RechargeOrderBean(JSONObject jsonObject) {
        orderInfo = jsonObject.optString("orderInfo");
        ccplayMoney = jsonObject.optDouble("ccplayMoney");
        payPrice = jsonObject.optDouble("payPrice");
    }

    /** 订单信息 */
    public String orderInfo;

    /** 支付金额 */
    public double ccplayMoney;

    /** 实际支付金额 */
    public double payPrice;

}
