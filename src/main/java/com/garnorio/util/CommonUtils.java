/*
 * Answers questions about the active network through ConnectivityManager, treating a null context
 * or a missing service the same as having no network. Every public method goes through
 * getActiveNetwork, so all of them report "none" in the same cases.
 */
package com.garnorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class CommonUtils {

    /**
     * Returns null for a null context, a missing service, or no active network, and callers treat
     * all three as offline.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前网络类型，{@link ConnectivityManager#TYPE_WIFI}为1，无网络为-1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Returns ConnectivityManager type constants. A null info gives -1, which matches no type
        // constant.
        return info == null ? -1 : info.getType();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络变化后刷新设备信息中的网络类型
     */
    public static void refresh(Context context) {
        // Anything other than Wi-Fi is recorded as "2g/3g", including no network (-1). The value
        // is written onto the shared DeviceInfo instance.
        DeviceInfo.getInstance().networkType = getNetworkType(context) == ConnectivityManager.TYPE_WIFI ? "wifi" : "2g/3g";
    }

    /**
     * 有网络时才恢复中断的下载
     */
    public static boolean canResumeDownload(Context context) {
        return isNetworkAvailable(context);
    }
}
