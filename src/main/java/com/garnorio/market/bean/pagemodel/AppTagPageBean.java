/*
 * Holds a page's apps together with its tag strings, and both start as empty lists.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppTagPageBean {
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
}
