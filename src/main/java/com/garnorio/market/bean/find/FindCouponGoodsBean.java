/*
 * Holds one coupon sold for points, copying each field from a snake_case JSON key with optString
 * or optInt and no normalization. Missing text keys become empty strings and missing numbers
 * become 0.
 */
package com.garnorio.market.bean.find;

import org.json.JSONObject;

/** 代金券商品列表 */
public class FindCouponGoodsBean {
    /** 代金券图标 */
    public String icon;
    /** 商品ID */
    public String goodsId;
    /** 代金券名称 */
    public String couponName;
    /** 代金券总数量 */
    public int totalCount;
    /** 代金券剩余数量 */
    public int remainCount;
    /** 售价（积分数量） */
    public int sellPrice;
    /** 购买数量  0表示不限制，其它数字表示限制数量*/
    public int limitBuyCount;
    /** 代金券描述 */
    public String couponDescription;
    /** 适用应用名称 */
    public String applyApp;
    /** 有效期描述 */
    public String validDescription;
    /** 使用方法 */
    public String usage;

    public FindCouponGoodsBean(JSONObject jsonObject){
        this.icon = jsonObject.optString("icon");
        this.goodsId = jsonObject.optString("goods_id");
        this.couponName = jsonObject.optString("coupon_name");
        this.totalCount = jsonObject.optInt("total_count");
        this.remainCount = jsonObject.optInt("remain_count");
        this.sellPrice = jsonObject.optInt("sell_price");
        // A missing limit_buy_count also yields 0, which this field treats as no limit.
        this.limitBuyCount = jsonObject.optInt("limit_buy_count");
        this.couponDescription = jsonObject.optString("coupon_description");
        this.applyApp = jsonObject.optString("apply_app");
        this.validDescription = jsonObject.optString("valid_description");
        // The JSON key read is spelled "useage"; changing it to match the field name would stop
        // this value from being read.
        this.usage = jsonObject.optString("useage");
    }
}
