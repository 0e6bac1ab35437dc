/*
 * Mutable holder that pairs a PackageInfo with its EntityAppCheckUpdateBean record, plus a name, a
 * URL and a selection flag; the strings start empty and checked starts false.
 */
package com.garnorio.market.bean.settings;

import android.content.pm.PackageInfo;

public class AppUpdateTask {

    // app名字
    public String name = "";
    public String url = "";
    // 是否已经勾选
    public boolean checked = false;
    // app包信息
    public PackageInfo packageInfo;
    // app更新bean
    public EntityAppCheckUpdateBean updateApp;
}
