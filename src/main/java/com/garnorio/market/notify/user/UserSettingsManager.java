/*
 * Lazily created singleton that tells registered listeners the user's settings changed; the event
 * carries no data.
 */
package com.garnorio.market.notify.user;

import com.garnorio.core.listener.ListenerManager;

/**
 * 用户设置信息更新的通知类
 */
public class UserSettingsManager extends ListenerManager<UserSettingsManager.UserSettingsListener> {

    private static UserSettingsManager instance;

    public static UserSettingsManager getInstance() {
        synchronized (UserSettingsManager.class) {
            if (instance == null) {
                instance = new UserSettingsManager();
            }
        }
        return instance;
    }

    public void notifyChanged() {
        for (UserSettingsListener listener : listeners) {
            // Exceptions are caught per listener, so each remaining listener is still called.
            try {
                listener.onUserSettingsChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface UserSettingsListener {
        void onUserSettingsChanged();
    }
}
