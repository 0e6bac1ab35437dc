/*
 * Opens the settings screen that guides the user through enabling automatic install, by handing
 * its class to the startActivity helper inherited from ModuleUtils.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;

import com.garnorio.market.app.settings.AppNoticeAutoInstallActivity;

/**
 * 设置相关页面的启动
 */
public class SettingsModuleUtils extends ModuleUtils {

    /**
     * 自动安装（无障碍服务）的引导页
     */
    public static void startAppNoticeAutoInstallActivity(Context context) {
        startActivity(context, AppNoticeAutoInstallActivity.class);
    }
}
