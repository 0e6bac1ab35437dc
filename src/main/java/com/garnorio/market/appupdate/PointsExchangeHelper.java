package com.garnorio.market.appupdate;

import android.content.Context;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.user.UserManager;

/**
 * 积分商品兑换：登录后进入商品详情兑换
 */
public class PointsExchangeHelper {

    public static void exchangeGood(Context context, EntityPointsGoodBean good, SimpleCallback callback) {
        if (!UserManager.getInstance().checkLogin("", false)) {
            return;
        }
        FindModuleUtils.startGoodsDetailActivity(context, String.valueOf(good.goodsId));
    }
}
