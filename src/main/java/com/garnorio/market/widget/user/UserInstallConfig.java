/*
 * Reads and writes two install preferences kept as booleans in this app's private
 * SharedPreferences file. Reads fall back to defaults when nothing is stored: APK deletion on,
 * auto install off. Only auto install has a setter, so the delete setting stays at its default
 * unless something else writes that key.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户的安装设置：安装后是否删除安装包、是否自动安装
 */
public class UserInstallConfig {

    /**
     * Renaming the file name or either key orphans values that are already stored, and reads go
     * back to their defaults.
     */
    private static final String PREF_NAME = "UserInstallConfig";
    private static final String KEY_DELETE_APK = "delete_apk";
    private static final String KEY_AUTO_INSTALL = "auto_install";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 安装完成后是否删除安装包，默认删除
     */
    public static boolean shouldDeleteApk(Context context) {
        return getPreferences(context).getBoolean(KEY_DELETE_APK, true);
    }

    /**
     * 是否自动(静默)安装，默认关闭
     */
    public static boolean isAutoInstallEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_INSTALL, false);
    }

    public static void setAutoInstallEnabled(Context context, boolean enabled) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after this already sees the new value.
        getPreferences(context).edit().putBoolean(KEY_AUTO_INSTALL, enabled).apply();
    }
}
