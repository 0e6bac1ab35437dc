/*
 * A process-wide singleton that stores the latest crack reminder string and reports whether
 * inspect mode is on by asking ConfigLoadProtocol with the application context.
 */
package com.garnorio.market.appupdate;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.config.ConfigLoadProtocol;

/**
 * 破解提示管理：保存服务器下发的破解提示，判断审核模式
 */
public class CrackTipManager {

    private static CrackTipManager instance;

    /**
     * 最近一次配置下发的破解提示
     */
    private String lastValue = "";

    public static CrackTipManager getInstance() {
        // Creates the single instance the first time it is asked for, under the class lock.
        synchronized (CrackTipManager.class) {
            if (instance == null) {
                instance = new CrackTipManager();
            }
        }
        return instance;
    }

    private CrackTipManager() {
    }

    public void setLastValue(String crackReminder) {
        // Stores the value as given; null is not rejected.
        lastValue = crackReminder;
    }

    /**
     * 是否处于审核模式
     */
    public boolean isGovInspectOn() {
        // Keeps no state of its own; each call asks ConfigLoadProtocol again.
        return ConfigLoadProtocol.isGovInspect(MarketApplication.mApplication);
    }
}
