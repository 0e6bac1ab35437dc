/*
 * Resolves the distribution channel once and caches it in a static field; getClientEvent returns
 * the same value.
 */
package com.garnorio.market.utils.i;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.yxxinglin.xzid152422.R;

/**
 * 渠道号：取manifest中application的meta-data "CHANNEL"，没有时取默认渠道
 */
public class ChannelUtils {

    private static String channel;

    public static String getChannel(Context context) {
        // An empty cached value counts as unset, so resolution repeats until a non-empty channel
        // is stored.
        if (TextUtils.isEmpty(channel)) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getString("CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing meta-data entry, a non-string value or a failed lookup all fall back to
            // the default channel string resource.
            channel = TextUtils.isEmpty(value) ? context.getString(R.string.default_channel) : value;
        }
        return channel;
    }

    /**
     * 下载请求头X-Client-Event的值：客户端的渠道号
     */
    public static String getClientEvent(Context context) {
        return getChannel(context);
    }
}
