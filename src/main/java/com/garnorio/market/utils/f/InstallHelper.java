/*
 * Installs a downloaded APK in one of two ways: silently through RootInstaller on a background
 * thread when the user's auto-install setting is on, or otherwise through the system installer
 * intent in ActivityLauncher. Before either path, the file and its folders under the app's files
 * directory are made readable and executable so the installer can reach them. Each root attempt
 * reports its progress to InstallStateStore. A failed attempt falls back to the intent and turns
 * auto-install off for later calls. Separate helpers record the chosen install way as a preference
 * string.
 */
package com.garnorio.market.utils.f;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garnorio.market.notify.misc.InstallStateStore;
import com.garnorio.market.root.RootInstaller;
import com.garnorio.market.utils.PreferenceHelper;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.widget.user.UserInstallConfig;
import com.garnorio.util.FileHashCache;

import java.io.File;

/**
 * 安装辅助类
 */
public class InstallHelper {

    private static final String TAG = "InstallHelper";

    @SuppressLint("NewApi")
    public static void install(final Context context, final String packageName,
                               final String filePath) {
        // setExecutable covers only the file itself; grantExecutePermission also opens the parent
        // folders, and only when the path lies inside the private files directory.
        File apkFile = new File(filePath);
        // 修改权限
        apkFile.setExecutable(true);
        // 赋予文件夹可执行权限
        ActivityLauncher.grantExecutePermission(context,
                apkFile.getAbsolutePath());

        if (UserInstallConfig.isAutoInstallEnabled(context)) {
            FileHashCache.getInstance().indexFile(filePath);
            // The root install returns its result synchronously, so it runs off the calling
            // thread, and install returns before the outcome is known.
            new Thread(new Runnable() {
                public void run() {
                    // 安装中...
                    InstallStateStore.getInstance().markInstalling(packageName);

                    if (RootInstaller.getInstance().install(filePath).isSuccess()) {
                        InstallStateStore.getInstance().markInstalled(packageName);
                    } else {
                        // 安装失败...
                        InstallStateStore.getInstance().markFailed(packageName);
                        // On failure the user still gets the system installer, and auto-install is
                        // switched off so the next call goes straight to the intent branch.
                        installByIntent(context, filePath);
                        // 关闭检测
                        UserInstallConfig.setAutoInstallEnabled(context, false);
                    }
                }
            }).start();
        } else {
            installByIntent(context, filePath);
        }

    }

    private static void installByIntent(Context context, String filePath) {
        // 使用Intent安装
        ActivityLauncher.installApk(context, filePath);
    }

    /**
     * The three mark methods all overwrite the same install_way key, so only the last one called
     * is kept.
     */
    public static void markAutoAccInstall(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.putString("install_way", "auto_acc");
    }

    public static void markAutoRootInstall(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.putString("install_way", "auto_root");
    }

    public static void markAutoNoneInstall(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.putString("install_way", "auto_none");
    }
}
