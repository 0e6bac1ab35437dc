package com.garnorio.market.bean.game.coupon;

/**
 * 游戏红包内容
 */
public class EntityGameCouponDetailBean {
}
