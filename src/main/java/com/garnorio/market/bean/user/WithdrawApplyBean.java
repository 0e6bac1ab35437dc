/*
 * Holds one withdrawal application parsed from JSON: user, account details, amount, time, status
 * and reject reason.
 */
package com.garnorio.market.bean.user;

import org.json.JSONObject;

public class WithdrawApplyBean {
    public WithdrawApplyBean(JSONObject jsonObject) {
        // userId is 0 and the strings are empty when their keys are missing.
        this.userId = jsonObject.optInt("userId");
        this.accountType = jsonObject.optString("accountType");
        this.accountId = jsonObject.optString("accountId");
        this.realName = jsonObject.optString("realName");
        // applyAmount falls back to 0 when missing or not numeric; applyTime is read from the
        // applyDatetime key.
        this.applyAmount = jsonObject.optDouble("applyAmount", 0);
        this.applyTime = jsonObject.optLong("applyDatetime");
        this.status = jsonObject.optString("status");
        this.rejectReason = jsonObject.optString("rejectReason");
    }
    public int userId ;
    public String accountType ;
    public String accountId ;
    public String realName ;
    public double applyAmount ;
    public long applyTime ;
    public String status ;
    public String rejectReason ;
}
