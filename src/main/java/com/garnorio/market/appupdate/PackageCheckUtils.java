/*
 * Compares the running package name with one fixed package string; a build with any other package
 * name counts as a non-market build.
 */
package com.garnorio.market.appupdate;

import android.content.Context;

/**
 * 包名检测：当前运行的是否为市场本身的包
 */
public class PackageCheckUtils {

    /**
     * 市场的包名（清单文件的package）
     */
    private static final String MARKET_PACKAGE = "com.yxxinglin.xzid152422";

    /**
     * 是否为CC渠道包（包名不是市场包名）
     */
    public static boolean isCcPackage(Context context) {
        // Gives exactly the same answer as isNotMarketPackage.
        return isNotMarketPackage(context);
    }

    /**
     * 当前包名是否不是市场包名
     */
    public static boolean isNotMarketPackage(Context context) {
        // Calls equals on the constant, so a differing name such as a renamed build returns true.
        return !MARKET_PACKAGE.equals(context.getPackageName());
    }
}
