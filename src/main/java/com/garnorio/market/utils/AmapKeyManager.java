/*
 * Lazily created singleton that stores the map switch string from delivered configuration in the
 * private preferences file AMAP_KEY under aMapOpenFlag.
 */
package com.garnorio.market.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.MarketApplication;

/**
 * 高德地图开关的保存
 */
public class AmapKeyManager {

    private static AmapKeyManager instance;

    /**
     * Takes the class lock on every call, so only one instance is ever created.
     */
    public static AmapKeyManager getInstance() {
        synchronized (AmapKeyManager.class) {
            if (instance == null) {
                instance = new AmapKeyManager();
            }
        }
        return instance;
    }

    private AmapKeyManager() {
    }

    /**
     * 保存配置下发的高德地图开关
     */
    public void saveAmapKey(String aMapOpenFlag) {
        SharedPreferences sp = MarketApplication.mApplication.getSharedPreferences("AMAP_KEY", Context.MODE_PRIVATE);
        sp.edit().putString("aMapOpenFlag", aMapOpenFlag).apply();
    }
}
