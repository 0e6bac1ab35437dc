/*
 * Exchanges points for a goods item through TakeGiftProtocol on behalf of a logged-in user. Every
 * protocol callback is passed on to the caller's callback, and a failure also shows the server
 * message as a toast.
 */
package com.garnorio.market.appupdate;

import android.content.Context;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.gift.TakeGiftProtocol;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.ToastUtils;

/**
 * 积分商品兑换：未登录时先去登录，登录后用积分兑换商品，成功时提示服务器消息（TakeGiftProtocol），失败时提示原因
 */
public class PointsExchangeHelper {

    public static void exchangeGood(final Context context, EntityPointsGoodBean good, final SimpleCallback callback) {
        // If checkLogin returns false the method returns at once, and the caller's callback
        // receives neither onStart nor onFinish.
        if (!UserManager.getInstance().checkLogin("", false)) {
            return;
        }
        // The goods id is sent as its decimal string; the remaining arguments are fixed.
        new TakeGiftProtocol(context, String.valueOf(good.goodsId), "", null, null, null, null, null, new SimpleCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The toast is shown before the caller hears of the failure.
                ToastUtils.showToast(context, msg);
                callback.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }).requestData();
    }
}
