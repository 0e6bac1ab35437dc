/*
 * Decides for one app entry whether to queue a download, restart it, or install or unpack a file
 * already on disk. startDownload checks the entry, fills in its local path and applies the release
 * rules of canDownload. It then looks up the stored record by download URL and hands it to
 * handleBean. handleBean and checkLocalFile weigh that record against the file, the archive's
 * version and the installed package. They end in addTask, which passes the task to
 * MarketApplication, or in an install or unzip, and they change the entry in place.
 */
package com.garnorio.market.network.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.ApkInstallManager;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.market.utils.CpkZipUtils;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.util.Logger;

import java.io.File;

public class AppDownloader {

    private Context context;
    private EntitySimpleAppInfoBean appInfo;

    public AppDownloader(Context context, EntitySimpleAppInfoBean appInfo) {
        this.appInfo = appInfo;
        this.context = context;
    }

    /**
     * Returns quietly when downloads are blocked or the package name or URL is empty. The path is
     * computed only once, so a path already on the entry is reused.
     */
    public void startDownload() {
        if (appInfo.isUnAllowDownload()) return;
        if (TextUtils.isEmpty(appInfo.pkg) || TextUtils.isEmpty(getDownloadUrl())) {
            return;
        }
        if (TextUtils.isEmpty(appInfo.mFilePath)) {
            appInfo.mFilePath = ApkPathUtils.getApkPath(context, appInfo.pkg, appInfo.versionName, getDownloadType());
        }
        if (canDownload(appInfo)) {
            DownloadFileBean bean = DownloadDataManager.getDownloadFile(context, getDownloadUrl());
            handleBean(bean);
        }
    }

    private static boolean canDownload(EntitySimpleAppInfoBean appInfoBean) {
        long released_datetime = appInfoBean.released_datetime;
        // Times of ten digits or fewer are taken as seconds and scaled to milliseconds: 1600000000
        // has 10 digits and becomes 1600000000000, while 0 stays 0.
        int digits = String.valueOf(released_datetime).length();
        if (digits <= 10) {
            released_datetime = released_datetime * 1000;
        }
        if (appInfoBean.isUnAllowDownload()) {// 是否允许下载
            return false;
        }
        // A URL is required, and then any one of these allows the download: a positive release
        // time already past, status "published", or a status other than "foreshow" with an empty
        // confirm_publish_time_flag. For example, status "foreshow" with release time 0 is
        // refused.
        boolean canDownload = !TextUtils.isEmpty(appInfoBean.downloadUrl) && ((released_datetime > 0 && System.currentTimeMillis() - released_datetime > 0) || "published".equals(appInfoBean.gameSubscribeStatus) ||
                (!"foreshow".equals(appInfoBean.gameSubscribeStatus) && TextUtils.isEmpty(appInfoBean.confirm_publish_time_flag)));
        Logger.info(appInfoBean.title, appInfoBean.released_datetime, System.currentTimeMillis(), appInfoBean.gameSubscribeStatus, appInfoBean.confirm_publish_time_flag, canDownload);
        return canDownload;
    }

    private String getSourceObject() {
        return "";
    }

    private int getDownloadType() {
        return 0;
    }

    private String getDownloadUrl() {
        return appInfo.downloadUrl;
    }

    // 文件大小
    private long getDownloadSize() {
        return appInfo.downloadSize;
    }

    /**
     * Record states -1, 4, 5 and 6 requeue the task, and 3 requeues only when the local file check
     * fails. Any other state, such as 1 or 2, leaves things as they are. With no stored record, a
     * failed file check deletes the record by URL before queueing.
     */
    private void handleBean(DownloadFileBean bean) {
        if (bean != null) {
            switch (bean.state) {
                case -1:
                    addTask();
                    break;
                case 3://下载完成
                    if (!checkLocalFile(appInfo)) {
                        restartDownload();
                    }
                    break;
                case 4:
                    addTask();
                    break;
                case 5:
                    addTask();
                    break;
                case 6:
                    addTask();
                    break;
            }
        } else {
            if (appInfo != null) {
                if (!checkLocalFile(appInfo)) {
                    deleteDownload();
                    addTask();
                }
            }
        }
    }

    private void restartDownload() {
        deleteDownload();
        addTask();
    }

    private void deleteDownload() {
        DownloadDataManager.deleteDownloadFile(context, getDownloadUrl());
    }

    /**
     * Only the PackageInfo argument decides the result.
     */
    private boolean hasInstalled(EntitySimpleAppInfoBean downloadInfo, PackageInfo installedInfo) {
        return installedInfo != null;
    }


    /**
     * 检查文件是否有效
     *
     * @return
     */
    private boolean checkLocalFile(EntitySimpleAppInfoBean downloadInfo) {
        // The installed package is looked up by pkg. When realPkg differs and is installed, it
        // replaces pkg if pkg is absent or its versionCode is not higher; for example, pkg at 3
        // and realPkg at 3 picks realPkg.
        String targetPackageName = downloadInfo.pkg;
        PackageInfo targetAppInfo = ApkInstallManager.getInstance().getPackageInfo(downloadInfo.pkg);
        if (!TextUtils.isEmpty(downloadInfo.realPkg) && !downloadInfo.realPkg.equals(downloadInfo.pkg)) {
            PackageInfo downloadRealPkgInfo = ApkInstallManager.getInstance().getPackageInfo(downloadInfo.realPkg);
            if (downloadRealPkgInfo != null && targetAppInfo != null && targetAppInfo.versionCode <= downloadRealPkgInfo.versionCode) {
                targetPackageName = downloadInfo.realPkg;
                targetAppInfo = downloadRealPkgInfo;
            } else if (downloadRealPkgInfo != null && targetAppInfo == null) {
                targetPackageName = downloadInfo.realPkg;
                targetAppInfo = downloadRealPkgInfo;
            }
        }
        String downloadAppSign = ApkInstallManager.getInstance().getSign(targetPackageName);
        //下载类型为1时是加速包
        boolean isSpeedAPK = 1 == getDownloadType();
        boolean signEquals = !TextUtils.isEmpty(downloadAppSign) && downloadAppSign.equals(downloadInfo.speed_download_sign);//值相等
        //如果是加速包 标记和签名都要对才继续
        //正常包 都不相等 继续
        boolean result = (!isSpeedAPK || signEquals) && (isSpeedAPK || !signEquals);
        if (!result) {
            targetAppInfo = null;
        }
        if (TextUtils.isEmpty(downloadInfo.mFilePath)) {
            return false;
        }
        File file = new File(downloadInfo.mFilePath);
        if (!file.exists()) {// 判断本地文件是否存在，不存在说明需要重新下载
            if (!hasInstalled(downloadInfo, targetAppInfo)) {// 判断应用是否已经安装，未安装说明需要重新下载
                // 本地文件不存在，应用也未安装
                return false;
            }
        }

        PackageInfo newAppInfo = getArchiveInfo(downloadInfo);
        //检查是否有更新的版本 或者安装
        if (targetAppInfo == null || !isNotNewer(newAppInfo, targetAppInfo)) {
            if (newAppInfo != null) {
                //新的版本
                ActivityLauncher.installApk(context, downloadInfo.mFilePath);
            } else {
                if (file.exists() && file.getAbsolutePath().endsWith(".cpk")) {
                    CpkZipUtils.startUnzip(downloadInfo.pkg, file.getAbsolutePath());
                } else {
                    addTask();
                }
            }
        } else {
            // 如果下载的应用版本大于应用已经安装的版本，重新下载
            if (downloadInfo != null && downloadInfo.versionCode > targetAppInfo.versionCode) {
                addTask();
            }
        }
        return true;
    }


    // apk包是否比已安装的包旧
    private boolean isNotNewer(PackageInfo downloadPackageInfo, PackageInfo installedPackageInfo) {
        // A missing or unparsable archive counts as not newer; with archive 4 and installed 4 the
        // result is true.
        return downloadPackageInfo == null || downloadPackageInfo.versionCode <= installedPackageInfo.versionCode;
    }

    private PackageInfo getArchiveInfo(EntitySimpleAppInfoBean downloadInfo) {
        PackageInfo packageInfo = null;
        try {
            // The archive is read from the .apk counterpart of a .cpk path, and any failure is
            // caught and yields null.
            String fileName = downloadInfo.mFilePath.replace(".cpk", ".apk");
            packageInfo = MarketApplication.mApplication.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    private String getSourceName() {
        return this.context.getClass().getName();
    }

    /**
     * Stamps the source fields on the shared entry before queueing. The task name joins title and
     * version, such as "Foo_1.2", and the speed version name is used only for type 1.
     */
    private void addTask() {
        appInfo.source = getSourceName();
        appInfo.sourceObject = getSourceObject();
        appInfo.downloadFlag = "";
        appInfo.downloadType = getDownloadType();
        appInfo.downFrom = "";
        String versionName = getDownloadType() == 1 ? appInfo.speed_version_name : appInfo.versionName;
        MarketApplication.addDownloadTask(
                appInfo.title + "_" + versionName,
                appInfo.pkg,
                appInfo.realPkg,
                getDownloadUrl(),
                appInfo.icon,
                appInfo.mFilePath,
                getDownloadSize(),
                "",
                0,
                false,
                getDownloadType(),
                DownloadDataManager.buildExtra(appInfo));
    }
}
