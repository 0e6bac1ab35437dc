/*
 * Lazily created singleton that passes updated wallet account data to every registered
 * HomeUserListener.
 */
package com.garnorio.market.notify.user;

import com.garnorio.core.listener.ListenerManager;
import com.garnorio.market.bean.user.WalletAccountBean;

/**
 * 我的页面用户数据（钱包、积分）更新的通知类
 */
public class HomeUserManager extends ListenerManager<HomeUserManager.HomeUserListener> {

    private static HomeUserManager instance;

    public static HomeUserManager getInstance() {
        synchronized (HomeUserManager.class) {
            if (instance == null) {
                instance = new HomeUserManager();
            }
        }
        return instance;
    }

    public void update(WalletAccountBean bean) {
        for (HomeUserListener listener : listeners) {
            // A listener that throws is logged and skipped, so later listeners still get the same
            // bean.
            try {
                listener.onHomeUserUpdate(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface HomeUserListener {
        void onHomeUserUpdate(WalletAccountBean bean);
    }
}
