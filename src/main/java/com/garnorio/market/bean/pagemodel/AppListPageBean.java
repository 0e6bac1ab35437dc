/*
 * Holds three app lists for one page (featured, new and hot), each starting as an empty list.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppListPageBean {
    public List<EntitySimpleAppInfoBean> featuredApps = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> newApps = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> hotApps = new ArrayList<>();
}
