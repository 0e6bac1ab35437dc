/*
 * Serves as the base for preference-backed stores. A subclass names its file, which this class
 * opens lazily in private mode through the application instance, then hands out editors and an int
 * write that is applied asynchronously.
 */
package com.garnorio.market.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.MarketApplication;

public abstract class PrefsCache {

    protected abstract String getPrefName();

    private SharedPreferences prefs;

    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = MarketApplication.getInstance().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    protected SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * 保存一个整数值
     */
    protected void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }
}
