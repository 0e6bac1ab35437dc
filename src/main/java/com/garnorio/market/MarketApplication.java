/*
 * Application subclass that wires up the app at startup and exposes static helpers for downloads,
 * archive downloads, install awards and login checks. attachBaseContext installs RePlugin first.
 * onCreate then sets up, in order: storage, crash and device info, image loading, the base URL,
 * the HTTP auth interceptor, user and plugin state, and the download and upload managers. The
 * static helpers rely on mApplication, so they work only after onCreate has run. Archive tasks are
 * kept by download URL in archiveTasks so that a later pause can find them.
 */
package com.garnorio.market;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.plugin.PluginLauncher;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.archive.ArchiveDownloadManager;
import com.garnorio.market.network.archive.ArchiveDownloadTask;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.network.download.DownAppAwardsRequest;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadQueue;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.network.upload2.UploadManager;
import com.garnorio.market.utils.archive.ArchiveTarget;
import com.garnorio.market.utils.g.DownloadNotificationManager;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.network.HttpClient;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.notify.misc.CrackManager;
import com.garnorio.market.utils.user.UserPrefs;
import com.garnorio.market.utils.user.TencentManager;
import com.garnorio.util.CrashHandler;
import com.garnorio.util.DeviceInfo;
import com.garnorio.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * 应用入口：启动时初始化崩溃收集、设备信息和图片加载
 */
public class MarketApplication extends BaseApplication {

    /**
     * Bound to the main looper, so work posted through getHandler always runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static MarketApplication getInstance() {
        // Casts the base-class field, so it returns null before onCreate.
        return (MarketApplication) mApplication;
    }

    public static Handler getHandler() {
        return handler;
    }

    // ---------- 下载与存档 ----------

    // 排队或下载中的存档任务，按下载地址
    private static final ConcurrentHashMap<String, ArchiveDownloadTask> archiveTasks = new ConcurrentHashMap<>();

    /**
     * 添加一个APK下载任务，交给DownloadServer
     *
     * @param eventId       统计事件，空则不统计
     * @param eventPosition 统计事件的位置
     * @param isUpdate      是否为本应用的更新包
     * @param downloadType  下载类型，1为加速包
     * @param extra         下载来源信息（JSON），存入download_from
     * @return 已在下载中返回false
     */
    public static boolean addDownloadTask(String title, String pkg, String realPkg, String url, String iconUrl,
                                          String savePath, long totalSize, String eventId, int eventPosition,
                                          boolean isUpdate, int downloadType, String extra) {
        // Rejects empty URLs and URLs that DownloadDataManager already reports as downloading, so
        // a repeated request starts no second service call.
        if (TextUtils.isEmpty(url) || DownloadDataManager.getInstance().isDownloading(url)) {
            return false;
        }
        Intent intent = new Intent(mApplication, DownloadServer.class);
        intent.putExtra("apk_name", title);
        intent.putExtra("pkg_name", pkg);
        intent.putExtra("real_pkg_name", realPkg);
        intent.putExtra("url", url);
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("save_path", savePath);
        intent.putExtra("down_from", extra);
        intent.putExtra("total_size", totalSize);
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_position", eventPosition);
        // Starting the service returns at once, and DownloadServer does the download. A true
        // result only means the request was handed over.
        mApplication.startService(intent);
        return true;
    }

    /**
     * 下载开始的统计
     */
    public static void downloadStartLog(String pkg) {
        StatisticsHelper.logEvent("download_start", pkg);
    }

    /**
     * 安装了有积分的下载应用后领取积分
     */
    public static void postDownAppAwards(final String packageName) {
        String appId = "";
        try {
            // Any failure here, such as no stored record or a download_from value that is not
            // JSON, is caught and leaves appId empty. The award request is still sent.
            DownloadFileBean bean = DownloadDataManager.getLatestByPackageName(mApplication, packageName);
            appId = new JSONObject(bean.downloadFrom).optString("app_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DownAppAwardsRequest(mApplication, packageName, appId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                // 积分已领取
                DownloadDataManager.updateScoreStatus(mApplication, packageName, EntitySimpleAppInfoBean.SCORE_INSTALL, EntitySimpleAppInfoBean.SCORE_GET);
                // The success payload is cast to ApiResult, and its second element is used as the
                // message. An empty message shows no toast.
                String msg = (String) ((ApiResult) data).second;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(mApplication, msg);
                }
            }
        }).requestData();
    }

    /**
     * 下载存档
     */
    public static void addArchiveDown(ArchiveTarget target, ArchiveFileBean archive) {
        ArchiveDownloadTask task = new ArchiveDownloadTask(mApplication, archive, ArchiveDownloadManager.getInstance());
        // A new task for the same URL replaces the earlier map entry.
        archiveTasks.put(archive.downloadUrl, task);
        DownloadQueue.getInstance().add(task);
    }

    /**
     * 暂停存档下载
     */
    public static void pauseArchiveDown(String url) {
        // Removing the entry first means a second pause for the same URL finds nothing and
        // returns.
        ArchiveDownloadTask task = archiveTasks.remove(url);
        if (task == null) {
            return;
        }
        task.pause();
        // remove returns true only while the task is still queued. For a task that already left
        // the queue, only the pause call above applies.
        if (DownloadQueue.getInstance().remove(task)) {
            // 还在排队，没有执行，直接记为暂停
            ArchiveFileBean archive = ArchiveDownloadManager.getInstance().findArchive(url);
            archive.status = 16;
            task.notifyPaused(archive);
        }
    }

    /**
     * 已登录则执行action，否则提示并打开登录页
     */
    public static void checkLogin(Runnable action) {
        // The action runs synchronously on the caller's thread, and only when
        // UserManager.checkLogin reports true. Otherwise this method does nothing more itself.
        if (UserManager.getInstance().checkLogin("", false)) {
            action.run();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so mApplication is still null here, and the plugin callbacks are
        // built from the raw base context.
        RePlugin.App.attachBaseContext(this, new RePluginConfig().setEventCallbacks(PluginLauncher.createPluginCallbacks(base)));
    }

    /**
     * 给接口请求加上登录用户的鉴权头，与UserManager.addAuthHeader写的相同
     */
    private static void addAuthHeader(Request.Builder builder) {
        // Reads the token on every call, so a changed login state applies to the next request that
        // is built.
        String token = UserPrefs.getToken(mApplication);
        if (!TextUtils.isEmpty(token)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("authorization_token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With token abc the header value is {"authorization_token":"abc"}. Without a token,
            // no header is added.
            builder.header("X-Client-User", jsonObject.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DBProvider.setAuthority("com.yxxinglin.xzid152422.provider");
        CrashHandler.getInstance().init(this);
        DeviceInfo.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // A cached base URL replaces the default only when it is non-empty, and it is applied
        // before any request below is made.
        String baseUrl = UrlConstants.loadCachedBaseUrl(this);
        if (!TextUtils.isEmpty(baseUrl)) {
            UrlConstants.setBaseUrl(baseUrl);
        }
        // Installed before the later initializers and the config request run, so any request they
        // send through HttpClient gets the header.
        HttpClient.getInstance().setRequestInterceptor(MarketApplication::addAuthHeader);
        UserManager.getInstance().init(this);
        TencentManager.getInstance().init(this);
        // Gives the plugin SDK its context before the plugin preload starts.
        CKGameSDK.context = this;
        PluginLauncher.preloadPluginAsync(this);
        DownloadNotificationManager.getInstance().init(this).bindDownloadListener();
        ArchiveDownloadManager.getInstance().init(this);
        ArchiveManager.getInstance().loadWaitAnimation(this);
        UploadManager.getInstance().setApplication(this);
        CrackManager.getInstance().initCrackState(this);
        // Fires the config request last, with no callback, after every manager has been
        // initialized.
        new ConfigLoadProtocol(this, null).requestData();
    }
}
