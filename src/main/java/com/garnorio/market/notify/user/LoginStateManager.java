/*
 * Lazily created singleton that tells registered listeners a login succeeded; the event carries no
 * data.
 */
package com.garnorio.market.notify.user;

import com.garnorio.core.listener.ListenerManager;

/**
 * 登录成功的通知类
 */
public class LoginStateManager extends ListenerManager<LoginStateManager.LoginListener> {

    private static LoginStateManager instance;

    public static LoginStateManager getInstance() {
        synchronized (LoginStateManager.class) {
            if (instance == null) {
                instance = new LoginStateManager();
            }
        }
        return instance;
    }

    public void notifyChanged() {
        for (LoginListener listener : listeners) {
            // Exceptions are caught per listener, so one failure does not stop the rest.
            try {
                listener.onLoginSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface LoginListener {
        void onLoginSuccess();
    }
}
