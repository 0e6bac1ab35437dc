/*
 * Serializable news item for the new-game listing, parsed from snake_case JSON keys. Each value is
 * normalized through StringUtils, and a missing key starts as optString's empty string.
 */
package com.garnorio.market.bean.game.newGame;

import com.garnorio.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 新游速递的资讯
 */
public class EntityNewTourNewsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资讯id */
    public String newsId;
    /** 资讯标题 */
    public String newsTitle;
    /** 资讯地址 */
    public String newsUrl;

    public EntityNewTourNewsBean(JSONObject jsonObject) {
        newsId = StringUtils.normalize(jsonObject.optString("news_id"));
        newsTitle = StringUtils.normalize(jsonObject.optString("news_title"));
        newsUrl = StringUtils.normalize(jsonObject.optString("news_url"));
    }
}
