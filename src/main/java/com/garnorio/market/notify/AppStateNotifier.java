/*
 * A singleton observer list that broadcasts app exit to every registered OnAppExitListener, such
 * as UpdateManager.
 */
package com.garnorio.market.notify;

import com.garnorio.core.listener.OnAppExitListener;
import com.garnorio.core.observer.ObserverManager;

/**
 * app生命周期的通知类
 *
 */
public class AppStateNotifier extends ObserverManager<OnAppExitListener> {

    // 实例
    private static AppStateNotifier INSTANCE;

    /**
     * This synchronizes on every call, not only the first.
     */
    public static AppStateNotifier getInstance() {
        synchronized (AppStateNotifier.class) {
            if (INSTANCE == null)
                INSTANCE = new AppStateNotifier();
        }
        return INSTANCE;
    }

    /**
     * Walks the inherited mObservers by index up to the size read at the start; each listener's
     * exception is logged so the remaining listeners are still notified.
     */
    public void notifyAppExit() {
        if (mObservers != null) {
            int size = mObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    mObservers.get(i).onAppExit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
