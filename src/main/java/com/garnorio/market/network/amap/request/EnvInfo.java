/*
 * Supplies the User-Agent for ad requests from the system WebView default, and falls back to the
 * JVM http.agent property when that call throws.
 */
package com.garnorio.market.network.amap.request;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 广告请求的设备环境信息
 */
public class EnvInfo {

    /**
     * 浏览器的User-Agent，取不到时用系统的http.agent
     */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }
}
