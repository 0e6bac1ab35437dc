package com.garnorio.market.bean.game;

/**
 * 首页游戏条目
 */
public class GameItemBean {
}
