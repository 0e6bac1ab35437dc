/*
 * Holds wallet figures as strings with zero-like defaults, refreshes them with parseJson, and
 * reports whether the newbie task is done.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class WalletAccountBean {
    /**
     * 可用余额
     */
    public String balance = "0.0";
    /**
     * 账户
     */
    public String ccplayMoney = "0.0";
    /**
     * 积分
     */
    public String points = "0";
    /**
     * 优惠券个数
     */
    public String couponCount = "0";

    public String rewardMoney = "0";

    public String newbieTaskDoneFlag = "0";

    /**
     * Each key falls back to the same default as its field initializer, so a missing key resets a
     * field such as balance to 0.0 instead of keeping the previous value; rewardMoney and
     * newbieTaskDoneFlag are camel-case keys, while the rest are snake case.
     */
    public void parseJson(JSONObject jsonObject) {
        balance = StringUtils.normalize(jsonObject.optString("balance", "0.0"));
        ccplayMoney = StringUtils.normalize(jsonObject.optString("ccplay_money", "0.0"));
        points = StringUtils.normalize(jsonObject.optString("points", "0"));
        couponCount = StringUtils.normalize(jsonObject.optString("coupon_count", "0"));
        rewardMoney = StringUtils.normalize(jsonObject.optString("rewardMoney", "0"));
        newbieTaskDoneFlag = StringUtils.normalize(jsonObject.optString("newbieTaskDoneFlag", "0"));
    }

    /**
     * 是否完成了新手任务
     */
    public boolean isNewbieTaskDone() {
        // True only when the stored flag equals 1; 0, an empty string or any other text counts as
        // not done.
        return "1".equals(newbieTaskDoneFlag);
    }
}
