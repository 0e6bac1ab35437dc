/*
 * Answers questions about installed apps through a process-wide cache of PackageInfo keyed by
 * package name, and installs freshly downloaded packages. getPackageInfo fills the cache on first
 * lookup, and isPackageInstalled, getSign and getHashByPackage all go through it. checkInstalled
 * and removeInstalled keep the cache in step with install and uninstall events. A cached entry
 * stays until one of those two methods replaces or removes it.
 */
package com.garnorio.market.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.f.InstallHelper;
import com.garnorio.util.Md5Utils;
import com.garnorio.util.concurrent.BackgroundExecutor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已安装应用的查询和安装包的处理
 */
public class ApkInstallManager {

    private static ApkInstallManager instance;

    // 已安装应用的缓存
    private final Map<String, PackageInfo> installed = new ConcurrentHashMap<>();

    public static synchronized ApkInstallManager getInstance() {
        if (instance == null) {
            instance = new ApkInstallManager();
        }
        return instance;
    }

    /**
     * 已安装应用的信息（含签名），未安装返回null
     */
    public PackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfo info = installed.get(packageName);
        if (info == null) {
            try {
                info = MarketApplication.mApplication.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                installed.put(packageName, info);
            } catch (Exception e) {
                return null;
            }
        }
        return info;
    }

    public boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * 已安装应用签名的MD5
     */
    public String getSign(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        // Missing info or no signatures yields an empty string, whereas getHashByPackage yields
        // null in the same case; only the first signature is hashed.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return Md5Utils.digestBytes(info.signatures[0].toByteArray());
    }

    /**
     * 已安装应用安装包文件的MD5
     */
    public String getHashByPackage(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return Md5Utils.digestFile(new File(info.applicationInfo.sourceDir));
    }

    /**
     * 应用安装完成，记录后在后台回调
     */
    public void checkInstalled(PackageInfo packageInfo, final Callback callback) {
        // The entry is stored before the callback is queued, so onCheck already sees the package
        // as installed; the callback runs on a background thread, not the caller's.
        installed.put(packageInfo.packageName, packageInfo);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheck();
                }
            }
        });
    }

    public void removeInstalled(String packageName) {
        installed.remove(packageName);
    }

    /**
     * 安装包下载完成后安装
     */
    public void onApkDownloaded(String packageName) {
        DownloadFileBean bean = DownloadDataManager.getLatestByPackageName(MarketApplication.mApplication, packageName);
        // Installs only when the latest download record for the package has a non-empty path
        // ending in .apk that still exists on disk; otherwise nothing happens.
        if (bean != null && !TextUtils.isEmpty(bean.filePath) && bean.filePath.endsWith(".apk") && new File(bean.filePath).exists()) {
            InstallHelper.install(MarketApplication.mApplication, packageName, bean.filePath);
        }
    }

    public interface Callback {
        void onCheck();
    }
}
