/*
 * Holds one lazily created shared instance whose reset only writes a log line.
 */
package com.garnorio.market.utils.system;

import com.garnorio.util.Logger;

/**
 * 应用运行状态管理，登录失效时重置
 */
public class AppStateManager {

    private static AppStateManager instance;

    public static AppStateManager getInstance() {
        // The instance is created under the class lock, so concurrent first calls still end up
        // with a single instance.
        synchronized (AppStateManager.class) {
            if (instance == null) {
                instance = new AppStateManager();
            }
        }
        return instance;
    }

    private AppStateManager() {
    }

    /**
     * 重置应用状态
     */
    public void reset() {
        Logger.info("AppStateManager", "reset");
    }
}
