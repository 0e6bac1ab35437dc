/*
 * A lazily created singleton over the "cocos_game" SharedPreferences file that offers typed writes
 * and reads for plugin settings.
 */
package com.cocos.game.platform.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件相关的本地配置
 */
public class PrefsStore {

    private static PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Uses the application context, so the store never keeps the activity or service that was
        // passed in first.
        prefs = context.getApplicationContext().getSharedPreferences("cocos_game", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance. The context is used
     * only on the first call.
     */
    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public void put(String key, float value) {
        // apply writes to disk asynchronously, but the getters of this store see the new value at
        // once.
        prefs.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
