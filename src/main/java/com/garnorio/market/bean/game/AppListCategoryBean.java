/*
 * A subcategory parsed by the superclass, plus an app list that is always empty after construction
 * because its initializer runs after super().
 */
package com.garnorio.market.bean.game;

import com.garnorio.market.bean.category.SubCategoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppListCategoryBean extends SubCategoryBean {
    public List<EntitySimpleAppInfoBean> appList = new ArrayList<>();

    public AppListCategoryBean(JSONObject jsonObject) {
        super(jsonObject);
    }
}
