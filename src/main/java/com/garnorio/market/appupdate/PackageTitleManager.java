/*
 * Holds one download URL and title pair in a singleton: a title is only reported for a URL equal
 * to the stored one, and clearing drops both.
 */
package com.garnorio.market.appupdate;

import android.text.TextUtils;

/**
 * 下载请求带上的包标题：只对记下的下载地址有效，用一次后清除
 */
public class PackageTitleManager {

    private static PackageTitleManager instance;

    private String downloadUrl;

    private String packageTitle;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized PackageTitleManager getInstance() {
        if (instance == null) {
            instance = new PackageTitleManager();
        }
        return instance;
    }

    public boolean hasPackageTitle(String url) {
        // Both parts must hold; after clearPackageTitle, TextUtils.equals(null, null) would match
        // a null url, but the empty-title check still returns false.
        return !TextUtils.isEmpty(packageTitle) && TextUtils.equals(downloadUrl, url);
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void clearPackageTitle() {
        // Resets both fields, so hasPackageTitle returns false for every URL until new values are
        // stored.
        downloadUrl = null;
        packageTitle = null;
    }
}
