/*
 * Groups coupons under a title and a time, split into an available list and an unavailable list.
 */
package com.garnorio.market.bean.gamedetail;

import com.garnorio.market.bean.game.coupon.CouponDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GameCouponListBean {

    /**
     * Both lists start empty and are never null, so callers can add to them or loop over them
     * without a check.
     */
    public List<CouponDetailBean> availableCoupons = new ArrayList<>();

    public List<CouponDetailBean> unavailableCoupons = new ArrayList<>();

    public String groupTitle;

    public long groupTime;
}
