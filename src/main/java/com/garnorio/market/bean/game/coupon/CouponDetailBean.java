/*
 * Holds one coupon's face value, sale price, counts and usage text, read from a JSON object. It
 * also keeps a weak link to the layout that shows the coupon.
 */
package com.garnorio.market.bean.game.coupon;

import com.garnorio.market.widget.game.coupon.GameCouponDetailItemLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CouponDetailBean {

    /**
     * 面值
     */
    public double couponValue;

    /**
     * 名字
     */
    public String couponName;

    /**
     * 售卖价格
     */
    public int sellPrice;

    /**
     * 总张数
     */
    public int totalCount;

    /**
     * 剩余张数
     */
    public int remainCount;

    /**
     * 使用规则描述
     */
    public String validDescription;

    public long expireTime;

    /**
     * 商品ID
     */
    public String goodsId;

    /**
     * This is weak so the bean does not keep the layout alive. get() can return null once the
     * layout is collected, so check it before use.
     */
    public WeakReference<GameCouponDetailItemLayout> detailLayoutRef;

    /**
     * Missing keys leave strings empty and numbers 0.
     */
    public CouponDetailBean(JSONObject jsonObject) {
        goodsId = jsonObject.optString("goods_id");
        couponName = jsonObject.optString("coupon_name");
        sellPrice = jsonObject.optInt("sell_price");
        // The explicit 0 default matters here: optDouble without a default yields NaN for a
        // missing or non-numeric value.
        couponValue = jsonObject.optDouble("coupon_value", 0);
        validDescription = jsonObject.optString("valid_description");
        totalCount= jsonObject.optInt("total_count");
        remainCount = jsonObject.optInt("remain_count");
    }
}
