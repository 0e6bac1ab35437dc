/*
 * Parses one BT rebate search result from JSON. Missing keys fall back to optString's empty string
 * and optInt's 0, and the strings then pass through StringUtils.normalize.
 */
package com.garnorio.market.bean.game;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * BT返利搜索的游戏
 */
public class GameBtRebateSearchBean {

    /** 游戏名称 */
    public String title;
    /** 游戏id */
    public String gameId;
    /** 是否显示用户id（角色id）一栏 */
    public int userIdShown;

    public GameBtRebateSearchBean(JSONObject jsonObject) {
        title = StringUtils.normalize(jsonObject.optString("title"));
        gameId = StringUtils.normalize(jsonObject.optString("game_id"));
        userIdShown = jsonObject.optInt("user_id_shown");
    }
}
