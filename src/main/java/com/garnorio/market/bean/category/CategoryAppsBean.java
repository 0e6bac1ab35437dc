/*
 * Pairs a category's subcategory list with its app list, and both start as empty lists rather than
 * null.
 */
package com.garnorio.market.bean.category;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAppsBean {

    public List<SubCategoryBean> subCategories = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
}
