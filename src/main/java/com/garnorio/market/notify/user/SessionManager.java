/*
 * Lazily created singleton that tells registered listeners the user logged out; the event carries
 * no data.
 */
package com.garnorio.market.notify.user;

import com.garnorio.core.listener.ListenerManager;

/**
 * 退出登录的通知类
 */
public class SessionManager extends ListenerManager<SessionManager.SessionListener> {

    private static SessionManager instance;

    public static SessionManager getInstance() {
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager();
            }
        }
        return instance;
    }

    public void notifyChanged() {
        for (SessionListener listener : listeners) {
            // Exceptions are caught per listener, so all listeners are tried.
            try {
                listener.onLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface SessionListener {
        void onLogout();
    }
}
