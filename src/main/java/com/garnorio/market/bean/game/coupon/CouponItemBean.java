/*
 * Reads one coupon list entry from JSON: icon, id, type name, discount text, sell-count text and
 * remaining count. Each field uses an opt getter, so a missing key gives an empty string or 0
 * instead of throwing.
 */
package com.garnorio.market.bean.game.coupon;

import org.json.JSONObject;

public class CouponItemBean {

    /**
     * 图标
     */
    public String icon;

    /**
     * ID
     */
    public String couponId;

    /**
     * 类型名
     */
    public String couponTypeName;

    /**
     * 折扣描述
     */
    public String discountDescription;

    /**
     * 销售数量
     */
    public String sellCountText;

    /**
     * 剩余数量
     */
    public int remainCount;

    public CouponItemBean(JSONObject jsonObject) {
        icon = jsonObject.optString("icon");
        couponId = jsonObject.optString("app_coupon_id");
        couponTypeName = jsonObject.optString("coupon_type_name");
        discountDescription = jsonObject.optString("coupon_discount_description");
        // The sell count is kept as text as received and is never parsed into a number.
        sellCountText = jsonObject.optString("sell_count_str");
        remainCount = jsonObject.optInt("remain_count");
    }
}
