/*
 * Singleton that handles an expired login by logging the current user out and opening the login
 * screen.
 */
package com.garnorio.market.notify.login;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserManager;

/**
 * 登录管理：登录信息失效时重新登录
 */
public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    private LoginManager() {
    }

    /**
     * 退出当前用户并打开登录页面，需在主线程调用
     */
    public void relogin() {
        // Logout runs first so the login page opens with no user signed in; it is started from the
        // application context, so callers need no activity.
        UserManager.getInstance().logout();
        UserModuleUtils.startLoginActivity(MarketApplication.mApplication, "", false);
    }
}
