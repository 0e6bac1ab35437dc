/*
 * Holds one coupon's display data parsed from JSON, including a ready-made badge text and an
 * expiring flag.
 */
package com.garnorio.market.bean.user;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

public class CouponBean {

    /**
     * The badge amount is read from the key coupou_balance and given the suffix 元代金券, so 10
     * becomes 10元代金券 and a missing key leaves only the suffix.
     */
    public CouponBean(JSONObject jsonObject) {
        // 优惠券名称
        couponName = StringUtils.normalize(jsonObject.optString("coupon_name"));
        // 领取套餐名
        packageTitle = StringUtils.normalize(jsonObject.optString("package_title"));
        // 优惠劵到期时间
        expiryTime = jsonObject.optLong("expiry_time") ;
        // 代金券角标值
        balanceText = jsonObject.optString("coupou_balance") + "元代金券";
        // 代金券角标文字
        couponTip = StringUtils.normalize(jsonObject.optString("coupon_tip"));
        // Only the exact string will_expiry gives 1; a missing key or any other value gives 0.
        expiringFlag = "will_expiry".equals(jsonObject.optString("will_expiry_flag")) ? 1 : 0;
    }

    /**
     * 优惠券名称
     */
    public String couponName;

    /**
     * 领取套餐名
     */
    public String packageTitle;

    /**
     * 优惠劵到期时间
     */
    public long expiryTime ;

    /**
     * 代金券角标值
     */
    public String balanceText;

    /**
     * 代金券角标文字
     */
    public String couponTip;

    /**
     * 1 表示即将过期 0 正常
     */
    public int expiringFlag;
}
