/*
 * Checks for, downloads and installs updates to the app itself, as a process-wide singleton.
 * checkUpdate shows a loading dialog, runs an AppCheckRequest and, if the server's versionCode is
 * above the installed one, hands the bean to the update dialog. installOrDownload then installs an
 * already completed package through installDownloadedApk, or falls back to startUpdateDownload,
 * which queues a new download task. The manualCheck flag is shared state that callers set, and
 * onAppExit clears it because the constructor registers the manager with AppStateNotifier.
 */
package com.garnorio.market.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnorio.core.listener.OnAppExitListener;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.config.AppCheckRequest;
import com.garnorio.market.notify.AppStateNotifier;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.util.DeviceInfo;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.io.File;

/**
 * 检测升级的管理类
 */
public class UpdateManager implements OnAppExitListener {

    // 实例
    private volatile static UpdateManager INSTANCE;

    /**
     * Double-checked locking on the volatile INSTANCE makes threads see a fully built manager, so
     * the constructor and its observer registration run exactly once.
     */
    public static UpdateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdateManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new UpdateManager();
            }
        }
        return INSTANCE;
    }

    // 是否是手动调用的更新
    private boolean manualCheck;
    // 检测更新的请求
    private AppCheckRequest mCheckRequest;

    /**
     * The singleton is never unregistered, so it receives every app exit notification for the life
     * of the process.
     */
    private UpdateManager() {
        // 注册app生命周期的监听
        AppStateNotifier.getInstance().addObserver(this);
    }

    /**
     * 设置是否是手动调用的更新
     *
     * @param manualCheck
     */
    public void setManualCheck(boolean manualCheck) {
        // This is a plain field with no synchronization; onAppExit sets it back to false.
        this.manualCheck = manualCheck;
    }

    public boolean isManualCheck() {
        return this.manualCheck;
    }

    /**
     * 是否已经下载好了更新
     *
     * @param context
     * @return
     */
    public boolean isUpdateDownloaded(Context context, EntityAppCheckUpdateBean bean) {
        // Returns true only when all of these hold: a record exists for bean.downloadUrl, its
        // state is 3, totalBytes equals bean.downloadSize exactly, the file exists, and the
        // archive's versionCode equals bean.versionCode. For example, a record of 30000000 bytes
        // against a server size of 30000001 gives false.
        DownloadFileBean downloadFileBean = DownloadDataManager.getDownloadFile(context, bean.downloadUrl);
        if (downloadFileBean != null) {
            // 下载完成
            if (downloadFileBean.state == 3
                    && downloadFileBean.totalBytes == bean.downloadSize) {
                // 检查文件是否存在
                File file = new File(downloadFileBean.filePath);
                if (file.exists()) {
                    // 判断版本
                    PackageManager pm = context.getPackageManager();
                    try {
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(downloadFileBean.filePath,
                                PackageManager.GET_ACTIVITIES);
                        // This needs exact equality, while installDownloadedApk accepts any
                        // versionCode that is not lower, so a newer archive reads as not
                        // downloaded here but would still be installed there.
                        if (packageInfo.versionCode == bean.versionCode) {
                            return true;
                        }
                    } catch (Exception e) {
                        // Any failure while reading the archive is logged, and the method falls
                        // through to false.
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 安装更新或者下载新的
     *
     * @param context
     * @param bean
     */
    public void installOrDownload(Context context, final EntityAppCheckUpdateBean bean) {
        // 判断是否已经下载完成安装包
        DownloadFileBean downloadFileBean = DownloadDataManager.getDownloadFile(context, bean.downloadUrl);
        // A missing record, an unfinished one, a size mismatch or a refusal from
        // installDownloadedApk all end in a fresh download.
        if (downloadFileBean != null) {
            // 下载完成
            if (downloadFileBean.state == 3
                    && downloadFileBean.totalBytes == bean.downloadSize) {
                if (installDownloadedApk(context, downloadFileBean, bean)) return;
            }
        }
        startUpdateDownload(context, bean);
    }

    /**
     * Returns true only after passing the file to the installer; false tells installOrDownload to
     * download again.
     */
    private boolean installDownloadedApk(Context context, DownloadFileBean downloadFileBean, EntityAppCheckUpdateBean bean) {
        // 检查文件是否存在
        File file = new File(downloadFileBean.filePath);
        if (file.exists()) {
            // 判断版本
            boolean canInstall = true;
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageArchiveInfo(downloadFileBean.filePath,
                        PackageManager.GET_ACTIVITIES);
                // Only a lower versionCode blocks the install: with the archive at 204 and the
                // bean at 205 this returns false and a new download starts, while 205 or 206
                // installs.
                if (packageInfo.versionCode < bean.versionCode) {
                    canInstall = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canInstall) {
                // 可以安装
                ActivityLauncher.installApk(context, downloadFileBean.filePath);
                return true;
            }
        } else {
            // The file is gone, so the stale record is deleted before the caller starts a new
            // download for the same URL.
            DownloadDataManager.deleteDownloadFile(context, downloadFileBean.downloadUrl);
            ToastUtils.showToast(context, R.string.dlg_file_not_exist_1);
        }
        return false;
    }

    private void startUpdateDownload(Context context, EntityAppCheckUpdateBean bean) {
        // These fields are reset on the caller's own bean, which is changed in place, before
        // DownloadDataManager.buildExtra reads that bean.
        bean.source = "";
        bean.sourceObject = "";
        bean.downloadFlag = "";
        bean.downloadType = 0;
        bean.downFrom = "";
        // 下载数据
        String displayName = bean.title + "_" + bean.versionName;
        String apkPath = ApkPathUtils.getApkPath(context, bean.pkg, bean.versionName, 0);
        boolean added = MarketApplication.addDownloadTask(displayName,
                bean.pkg,
                bean.realPkg,
                bean.downloadUrl,
                bean.icon,
                apkPath,
                bean.downloadSize,
                context.getString(R.string.text_cc_update),
                0,
                true,
                0,
                DownloadDataManager.buildExtra(bean));
        // The toast appears only when addDownloadTask reports that the task was actually added.
        if (added) {
            ToastUtils.showToast(context, R.string.toast_back_update);
        }
    }

    /**
     * 检测更新
     *
     * @param activity
     */
    public void checkUpdate(final Activity activity) {
        // 显示loading
        final LoadingDialog loadingDialog = new LoadingDialog(activity,
                activity.getString(R.string.dlg_check_update_ing), false);
        // The dialog is shown through DialogManager before the request starts, and only onFinish
        // dismisses it.
        DialogManager.getInstance().showDialog(activity, loadingDialog);
        // 发起请求
        this.mCheckRequest = new AppCheckRequest(activity, new SimpleCallback() {
            @Override
            public void onFinish() {
                // 只关闭loading，结果里弹出的更新弹窗留着
                if (!activity.isFinishing()) {
                    // The dismiss is skipped for a finishing activity; clearing the field
                    // afterwards drops the finished request.
                    loadingDialog.dismiss();
                }
                mCheckRequest = null;
            }

            @Override
            public void onSuccess(Object data) {
                if (!activity.isFinishing()) {
                    // This reads mCheckRequest, so it depends on onSuccess running before onFinish
                    // sets the field to null; code 0 means no update is offered.
                    if (mCheckRequest.getCode() == 0) {
                        ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                    } else {
                        EntityAppCheckUpdateBean bean = mCheckRequest.getUpdateBean();
                        if (bean != null) {
                            // With version 120 installed, a bean at 121 opens the update dialog,
                            // while 120 or lower shows the already-latest toast.
                            if (bean.versionCode > DeviceInfo.getInstance().getVersionCode(activity)) {
                                // 提示更新
                                DialogManager.getInstance().showUpdateDialog(activity, bean, null);
                            } else {
                                ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                            }
                        } else {
                            ToastUtils.showToast(activity, R.string.toast_app_version_is_last);
                        }
                    }
                }
            }
        });
        // The request starts only after the field is assigned, because both callbacks read
        // mCheckRequest.
        this.mCheckRequest.requestData();
    }

    @Override
    public void onAppExit() {
        // Each new session therefore starts with manualCheck false until a caller sets it again.
        this.manualCheck = false;
    }
}
