/*
 * Collects the data of a category page in three lists (resource items, apps and categories), each
 * created empty when the bean is built.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageBean {
    public List<ResourceItemBean> resources = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
    public List<CategoryBean> categories = new ArrayList<>();
}
