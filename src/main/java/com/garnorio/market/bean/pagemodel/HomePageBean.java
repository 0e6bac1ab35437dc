/*
 * Gathers the home page data into six lists: resources, app icon settings, sections, games,
 * recommended apps and top apps. All six are created empty when the bean is built.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.GameItemBean;
import com.garnorio.market.bean.settings.AppIconBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageBean {
    public List<ResourceItemBean> resources = new ArrayList<>();
    public List<AppIconBean> settings = new ArrayList<>();
    public List<SectionBean> sections = new ArrayList<>();
    public List<GameItemBean> games = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> recommendApps = new ArrayList<>();
    public List<EntitySimpleAppInfoBean> topApps = new ArrayList<>();

}
