/*
 * Holds strategy sections, typed as GameCategoryBean, and strategy items in two lists that start
 * empty.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.bean.gamedetail.GameCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class StrategyPageBean {
    public List<GameCategoryBean> sections = new ArrayList<>();
    public List<EntityGameDetailStrategyItemBean> items = new ArrayList<>();
}
