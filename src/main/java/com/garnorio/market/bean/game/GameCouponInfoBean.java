package com.garnorio.market.bean.game;

import com.garnorio.market.bean.game.coupon.CouponDetailBean;
import com.garnorio.market.bean.game.coupon.EntityGameCouponDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty rather than null. couponDetail stays null until it is set.
 */
public class GameCouponInfoBean {

    /** 包含的红包 */
    public List<CouponDetailBean> couponList = new ArrayList<>();

    /** 可用的红包 */
    public List<CouponDetailBean> availableCoupons = new ArrayList<>();

    /** 红包内容 **/
    public EntityGameCouponDetailBean couponDetail;


    public long time;
}
