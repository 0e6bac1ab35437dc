/*
 * Handles package install and removal broadcasts. A removal is passed to ApkInstallManager and
 * AppStatusManager, and handling stops there. An install first looks up the PackageInfo. It then
 * lets ApkInstallManager check it with a callback that may delete the downloaded files, records
 * the app as added and requests its details. Finally it applies score handling to the package's
 * latest download when that download's stored metadata marks it as type 3. Any other action, or a
 * failure reading the package name or info, ends handling early.
 */
package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.appbonus.InstalledAppCache;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.config.AppDetailTask;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.notify.misc.AppStatusManager;
import com.garnorio.market.utils.ApkInstallManager;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.market.widget.user.UserInstallConfig;
import com.garnorio.util.FileHashCache;
import com.garnorio.util.HandlerUtils;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.io.File;

import org.json.JSONObject;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String intentAction = intent.getAction();
        Log.i("TTTTT", intentAction);
        final String packageName;
        final PackageInfo packageInfo;
        try {
            // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
            // package name. A missing data URI throws here and is caught below.
            packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intentAction)) {
                ApkInstallManager.getInstance().removeInstalled(packageName);
                AppStatusManager.getInstance().onAppRemoved(packageName);
                return;
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction)) {
                // If the package is gone before this runs, getPackageInfo throws
                // NameNotFoundException, and handling ends in the catch.
                packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } else {
                // 其他的直接不在处理
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // deleteApkFiles runs only if ApkInstallManager invokes onCheck. packageName and
            // packageInfo are final so the anonymous callback can capture them.
            ApkInstallManager.getInstance().checkInstalled(packageInfo, new ApkInstallManager.Callback() {

                @Override
                public void onCheck() {
                    deleteApkFiles(context, packageName, packageInfo);
                }
            });
            AppStatusManager.getInstance().onAppAdded(packageName);
            // 获取应该详情数据
            new AppDetailTask(context, packageName, null).requestData();
            DownloadFileBean bean = DownloadDataManager.getLatestByPackageName(context, packageName);
            // If downloadFrom is not valid JSON, the constructor throws and the rest of this block
            // is skipped, including the InstalledAppCache entry.
            JSONObject jsonObject = bean == null ? null : new JSONObject(bean.downloadFrom);
            // Only downloads of type 3 go through score and bonus handling. The type is kept in
            // download_from, the table has no column for it.
            if (jsonObject != null && 3 == jsonObject.optInt("downloadType")) {
                int hasScore = jsonObject.optInt("hasScore");
                int scoreStatus = jsonObject.optInt("scoreStatus");
                // optInt returns 0 for missing keys, so a record without hasScore never qualifies.
                // The status must still be SCORE_IDE.
                if (hasScore > 0 && scoreStatus == EntitySimpleAppInfoBean.SCORE_IDE) {
                    // The status moves from SCORE_IDE to SCORE_INSTALL before the award is posted
                    // or the login toast is shown.
                    DownloadDataManager.updateScoreStatus(context, packageName, EntitySimpleAppInfoBean.SCORE_IDE, EntitySimpleAppInfoBean.SCORE_INSTALL);
                    if (UserManager.getInstance().isLogin()) {

                        MarketApplication.postDownAppAwards(packageName);
                    } else {

                        ToastUtils.showLong(context, "积分已记录，您登录后积分将会自动发放到您的账号中~");
                    }
                }
                InstalledAppCache.getInstance().addApp(packageName);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Deletes the downloaded package only when UserInstallConfig.shouldDeleteApk allows it. The
     * path is found by mapping the package to its hash and the hash to a file path. A toast naming
     * the app is then posted to the application handler.
     */
    private void deleteApkFiles(final Context context, String packageName, final PackageInfo packageInfo) {
        // 判断是否应该删除安装包
        if (UserInstallConfig.shouldDeleteApk(context)) {
            String hash = ApkInstallManager.getInstance().getHashByPackage(packageName);
            String path = FileHashCache.getInstance().getPathByHash(hash);
            new File(path).delete();
            // The companion file path swaps the extension, e.g. /d/game.apk becomes /d/game.cpk.
            new File(path.replace(".apk", ".cpk")).delete();
            HandlerUtils.postRunnable(MarketApplication.getHandler(), new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showToast(context, context.getString(R.string.toast_apk_is_delete, packageInfo.applicationInfo.loadLabel(context.getPackageManager())));
                }
            });
        }
    }
}
