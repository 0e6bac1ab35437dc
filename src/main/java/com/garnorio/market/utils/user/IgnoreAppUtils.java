/*
 * Keeps a per-package ignore flag in the private "ignore_app_list" preferences. Adding stores 1
 * under the package name, removing deletes that key, and the check reads it with a default of 0,
 * so only a stored 1 counts as ignored and an unknown package reads as not ignored.
 */
package com.garnorio.market.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 忽略应用列表
 */
public class IgnoreAppUtils {

    /**
     * 将需要忽略的应用添加进sp
     *
     * @param applicationPackage 应用包名
     */
    public static void addIgnoreApp(Context context, String applicationPackage) {
        SharedPreferences ignoreAppList = context.getSharedPreferences("ignore_app_list", Context.MODE_PRIVATE);
        // commit() finishes the disk write before returning; its success flag is discarded.
        ignoreAppList.edit().putInt(applicationPackage, 1).commit();
    }

    /**
     * 将需要忽略的应用从sp移除
     *
     * @param applicationPackage 应用包名
     */
    public static void removeIgnoreApp(Context context, String applicationPackage) {
        SharedPreferences ignoreAppList = context.getSharedPreferences("ignore_app_list", Context.MODE_PRIVATE);
        ignoreAppList.edit().remove(applicationPackage).commit();
    }

    /**
     * 检测需要忽略的应用
     */
    public static boolean isIgnoreApp(Context context, String applicationPackage) {
        SharedPreferences ignoreAppList = context.getSharedPreferences("ignore_app_list", Context.MODE_PRIVATE);
        int ignoreApp = ignoreAppList.getInt(applicationPackage, 0);
        return ignoreApp == 1;
    }
}
