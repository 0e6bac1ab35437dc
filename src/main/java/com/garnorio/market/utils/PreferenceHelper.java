/*
 * Thin wrapper over one SharedPreferences file, either the app default or a named private one,
 * with typed getters and putters.
 */
package com.garnorio.market.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences读写帮助类
 */
public class PreferenceHelper {

    private SharedPreferences preferences;

    /**
     * 使用应用默认的配置文件
     */
    public PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 使用指定名称的配置文件
     */
    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; reads in this process see
        // the new value immediately.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
