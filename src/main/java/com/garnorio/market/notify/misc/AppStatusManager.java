/*
 * Singleton observer hub that broadcasts an app install or removal, by package name, to every
 * registered AppStatusListener.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.core.observer.ObserverManager;

/**
 * 应用安装、卸载的通知类
 */
public class AppStatusManager extends ObserverManager<AppStatusManager.AppStatusListener> {

    // 实例
    private static AppStatusManager INSTANCE;

    public static AppStatusManager getInstance() {
        synchronized (AppStatusManager.class) {
            if (INSTANCE == null)
                INSTANCE = new AppStatusManager();
        }
        return INSTANCE;
    }

    public void onAppAdded(String packageName) {
        // The size is read once before the loop; an exception from one observer is printed and the
        // rest still get the event.
        int size = mObservers.size();
        for (int i = 0; i < size; i++) {
            try {
                mObservers.get(i).onAppAdded(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAppRemoved(String packageName) {
        // Same pattern as onAppAdded: a failing observer does not stop the others.
        int size = mObservers.size();
        for (int i = 0; i < size; i++) {
            try {
                mObservers.get(i).onAppRemoved(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用安装状态改变回调
     */
    public interface AppStatusListener {
        void onAppAdded(String packageName);

        void onAppRemoved(String packageName);
    }
}
