/*
 * Pairs a wallet account with a list of apps. Both are created at construction, so neither starts
 * null.
 */
package com.garnorio.market.bean.pagemodel;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.user.WalletAccountBean;

import java.util.ArrayList;
import java.util.List;

public class UserAppsBean {
    public WalletAccountBean user = new WalletAccountBean();
    public List<EntitySimpleAppInfoBean> apps = new ArrayList<>();
}
