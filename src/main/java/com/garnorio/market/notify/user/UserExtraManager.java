/*
 * Lazily created singleton that tells registered listeners the user's extra info changed; the
 * event carries no data.
 */
package com.garnorio.market.notify.user;

import com.garnorio.core.listener.ListenerManager;

/**
 * 用户附加信息（收货地址等）更新的通知类
 */
public class UserExtraManager extends ListenerManager<UserExtraManager.UserExtraListener> {

    private static UserExtraManager instance;

    public static UserExtraManager getInstance() {
        synchronized (UserExtraManager.class) {
            if (instance == null) {
                instance = new UserExtraManager();
            }
        }
        return instance;
    }

    public void notifyChanged() {
        for (UserExtraListener listener : listeners) {
            // Exceptions are caught per listener, so one failure does not skip the others.
            try {
                listener.onUserExtraChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface UserExtraListener {
        void onUserExtraChanged();
    }
}
