/*
 * Keeps a process-wide record of package names passed to addApp, plus one saved timestamp, in the
 * private preferences file app_installed. The single instance is built on the first getInstance
 * call, and its constructor reads the comma-joined install_app value once into both a lookup map
 * and a builder. addApp extends the builder and writes the whole string back, which keeps the map,
 * the builder and the stored value in step; hasApp answers from the map alone.
 */
package com.garnorio.market.app.appbonus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;

import java.util.HashMap;

/**
 * 已安装的应用程序
 */
public class InstalledAppCache {

    private static InstalledAppCache instance;

    private SharedPreferences prefs;
    private HashMap<String, Integer> installedApps;
    private StringBuilder installedBuilder;
    private boolean loaded;

    public static InstalledAppCache getInstance() {
        if (instance == null) {
            instance = new InstalledAppCache();
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    private InstalledAppCache() {
        this.prefs = MarketApplication.mApplication.getSharedPreferences("app_installed", Context.MODE_PRIVATE);
        this.installedApps = new HashMap();
        this.installedBuilder = new StringBuilder();
        this.loaded = false;
        loadInstalled();
    }

    private void loadInstalled() {
        if (loaded) {
            return;
        }
        // For a stored value of "a,b" the map gets keys a and b and the builder starts as "a,b"; a
        // missing or empty value leaves both empty.
        String savedList = prefs.getString("install_app", null);
        if (!TextUtils.isEmpty(savedList)) {
            installedBuilder.append(savedList);
            String[] apps = savedList.split(",");
            for (String item : apps) {
                this.installedApps.put(item, 1);
            }
        }
        loaded = true;
    }

    /**
     * 保存提交时间
     */
    public void saveCommitTime() {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("commit_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * 获取提交时间
     */
    public long getCommitTime() {
        // Returns 0 when saveCommitTime has never run.
        return prefs.getLong("commit_time", 0L);
    }

    /**
     * 记录一个应用被安装
     */
    public void addApp(String packageName) {
        // A repeated name changes nothing; a new name "c" after "a,b" gives "a,b,c", with the
        // comma added only when the builder already holds text.
        if (!installedApps.containsKey(packageName)) {
            // 保存到列表
            if (installedBuilder.length() > 0)
                installedBuilder.append(",");
            installedBuilder.append(packageName);
            // put to map
            installedApps.put(packageName, 1);
            // save to sp
            SharedPreferences.Editor editor = getEditor();
            editor.putString("install_app", installedBuilder.toString())
                    .apply();
        }
    }

    /**
     * 判断一个应用是否被安装
     */
    public boolean hasApp(String packageName) {
        return installedApps.containsKey(packageName);
    }
}
