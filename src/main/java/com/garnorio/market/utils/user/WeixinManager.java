/*
 * Provides the WeChat login entry points through a lazily created, synchronized singleton. Both
 * the authorization call and the server login end by showing the not-available toast.
 */
package com.garnorio.market.utils.user;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 微信登录：没有接入微信SDK，拉起微信总是失败
 */
public class WeixinManager {

    private static WeixinManager instance;

    public static synchronized WeixinManager getInstance() {
        if (instance == null) {
            instance = new WeixinManager();
        }
        return instance;
    }

    /**
     * 拉起微信授权
     *
     * @return 是否拉起成功
     */
    public boolean loginByWeixin(LoginCallback callback) {
        // The callback is never invoked, and returning false tells the caller that the
        // authorization screen did not open.
        ToastUtils.showToast(MarketApplication.mApplication, R.string.toast_wx_not_available);
        return false;
    }

    /**
     * 用微信授权码登录服务器
     */
    public void loginToServer(BaseActivity activity, String code) {
        // Whatever dialog DialogManager holds for this activity is dismissed before the toast
        // appears.
        DialogManager.getInstance().dismissDialog(activity);
        ToastUtils.showToast(activity, R.string.toast_wx_not_available);
    }
}
