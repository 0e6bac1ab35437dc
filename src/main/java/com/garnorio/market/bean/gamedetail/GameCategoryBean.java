/*
 * Reads a game category's id, name, slug and summary from JSON. A missing key gives an empty
 * string.
 */
package com.garnorio.market.bean.gamedetail;

import org.json.JSONObject;

public class GameCategoryBean {

    /** 游戏分类ID */
    public String categoryId;

    /** 分类名字 */
    public String categoryName;

    /** 分类slug */
    public String categorySlug;

    /** 分类简介 */
    public String categorySummary;

    /** 序号 */
    public int index;


    /**
     * index is not read from JSON. It stays 0 until a caller assigns a position.
     */
    public GameCategoryBean(JSONObject jsonObject) {
        categoryId = jsonObject.optString("category_id");
        categoryName = jsonObject.optString("category_name");
        categorySlug = jsonObject.optString("category_slug");
        categorySummary = jsonObject.optString("category_summary");
    }

}
