/*
 * Pairs a list of resource items with a list of apps, both created empty when the bean is built.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ResourceAppPageBean {
    public List<ResourceItemBean> resources = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
}
