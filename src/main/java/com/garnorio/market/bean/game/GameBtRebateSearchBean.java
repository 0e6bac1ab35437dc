package com.garnorio.market.bean.game;

import com.garnorio.util.StringUtils;

import org.json.JSONObject;

/**
 * BT返利搜索的游戏
 */
public class GameBtRebateSearchBean {

    /** 游戏名称 */
    public String title;

    public GameBtRebateSearchBean(JSONObject jsonObject) {
        title = StringUtils.normalize(jsonObject.optString("title"));
    }
}
