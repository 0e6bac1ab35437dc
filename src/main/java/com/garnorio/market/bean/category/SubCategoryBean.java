/*
 * Subcategory parsed entirely by CategoryBean, and order is not read from JSON.
 */
package com.garnorio.market.bean.category;

import org.json.JSONObject;

/**
 * 二级分类
 */
public class SubCategoryBean extends CategoryBean {

    public int order;

    public SubCategoryBean() {
    }

    public SubCategoryBean(JSONObject object) {
        super(object);
    }
}
