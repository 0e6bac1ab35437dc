/*
 * Runs as a started service that downloads APKs and pauses or cancels them on request. pauseAll,
 * pauseItem and cancelItem send it intents tagged with an "ACTION" extra. onStartCommand routes
 * those to the synchronized pauseAllTasks, pauseTask and cancelTask, and treats any other action
 * as a start request whose extras feed startDownload. Running requests are kept in the static
 * downloadTasks map keyed by download URL, added in startDownload and removed on pause, cancel,
 * end or failure. Every status change reaches the rest of the app through listener, which
 * rebroadcasts it via DownloadReceiver.sendAction.
 */
package com.garnorio.market.network.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServer extends Service {
    /**
     * Set to the service itself in onCreate, and used by listener as the broadcast sender.
     */
    private Context context;
    /**
     * 保存下载任务的容器
     **/
    private static ConcurrentHashMap<String, DownloadApkRequest> downloadTasks = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so all work arrives through startService
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes when it restarts a sticky service, is ignored apart
        // from the inherited return value.
        if (intent != null) {
            String actionName = intent.getStringExtra("ACTION");
            Logger.info("DownloadServer", "onStart:--------------------------------------------------------");
            // Calling equals on the constant keeps a missing action from throwing; a missing
            // action then falls through to the start branch.
            if ("ACTION_PAUSE_ALL".equals(actionName)) {
                Logger.info("DownloadServer", "actionName:暂停所有----------");
                Logger.info("DownloadServer", downloadTasks);
                pauseAllTasks();

            } else if ("ACTION_PAUSE_ITEM".equals(actionName)) {
                Logger.info("DownloadServer", "actionName:暂停----------");
                Logger.info("DownloadServer", downloadTasks);
                String url = intent.getStringExtra("url");
                pauseTask(url);
            } else if ("ACTION_CANCEL_ITEM".equals(actionName)) {
                Logger.info("DownloadServer", "actionName:取消----------");
                Logger.info("DownloadServer", downloadTasks);
                String url = intent.getStringExtra("url");
                cancelTask(url);
            } else {
                Logger.info("DownloadServer", "actionName:开始 ----------");
                Logger.info("DownloadServer", downloadTasks);


                try {
                    String app_title = intent.getStringExtra("apk_name");
                    String apk_pkg_name = intent.getStringExtra("pkg_name");
                    String real_apk_pkg_name = intent.getStringExtra("real_pkg_name");
                    String url = intent.getStringExtra("url");
                    String app_icon = intent.getStringExtra("icon_url");
                    String apk_path = intent.getStringExtra("save_path");
                    String down_from = intent.getStringExtra("down_from");
                    // Missing size or position extras default to 0.
                    long apk_file_length = intent.getLongExtra("total_size", 0L);
                    String event_id = intent.getStringExtra("event_id");
                    int event_from = intent.getIntExtra("event_position", 0);
                    // 先开始下载
                    startDownload(this, app_title, apk_pkg_name, real_apk_pkg_name, url, app_icon, apk_path, down_from, apk_file_length);
                    // 添加统计
                    if (!TextUtils.isEmpty(event_id)) {
                        // The startDownload result is not checked, so this event and the download
                        // start log are recorded even when the URL was already in downloadTasks
                        // and nothing new was queued. A position of 3, for example, is logged as
                        // "3".
                        StatisticsHelper.logEvent(event_id, String.valueOf(event_from));
                    }
                    // 添加下载统计
                    MarketApplication.downloadStartLog(apk_pkg_name);
                } catch (Exception e) {
                }
            }
            Logger.info("DownloadServer", downloadTasks);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Relays every request callback as a DownloadReceiver broadcast. End and failure also drop the
     * URL from downloadTasks. Pause and cancel leave the map alone, while pauseAllTasks, pauseTask
     * and cancelTask remove the entries themselves before calling back.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadWait(DownloadFileBean bean) {
            Logger.info("onDownloadWait" + bean.title);
            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_WAIT");
        }

        @Override
        public void onDownloadStart(DownloadFileBean bean) {
            Logger.info("onDownloadStart" + bean.title);
            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_START");
        }

        @Override
        public void onDownloadProgress(DownloadFileBean bean) {
            Logger.info("onDownloadProgress" + bean.title);
            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_PROGRESS");
        }

        @Override
        public void onDownloadEnd(DownloadFileBean bean) {
            Logger.info("DownloadServer", "onDownloadEnd" + bean.title);
            removeTask(bean.downloadUrl);
            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_ED");
        }

        @Override
        public void onDownloadFailed(DownloadFileBean bean, String reason) {
            Logger.info("DownloadServer", "onDownloadFailed" + bean.title);
            removeTask(bean.downloadUrl);
            // The reason is stored on the bean because DownloadReceiver reads bean.failReason
            // rather than a separate extra.
            bean.failReason = reason;
            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_FAIL");
        }


        @Override
        public void onDownloadPaused(DownloadFileBean bean) {
            Logger.info("DownloadServer", "onDownloadPaused" + bean.title);

            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_PAUSE");

        }

        @Override
        public void onDownloadCanceled(DownloadFileBean bean) {
            Logger.info("DownloadServer", "onDownloadCanceled" + bean.title + "," + bean.state);

            DownloadReceiver.sendAction(context, bean, "DOWNLOAD_CANCEL");
        }

        @Override
        public boolean contains(String str) {
            return false;
        }


    };


    /**
     * Ignores a URL already in downloadTasks and returns false. Otherwise it builds a request
     * wired to listener, queues it on DownloadQueue and records it under its URL. It then returns
     * true unless the request already reports itself canceled. Because the method is synchronized,
     * two start intents for the same URL cannot both pass the containsKey check.
     */
    private synchronized boolean startDownload(Context context, String app_title, String apk_pkg_name, String real_apk_pkg_name, String url, String app_icon, String apk_path, String down_from, long apk_file_length) {
        Logger.info("DownloadServer", "containsKey:" + downloadTasks.containsKey(url));
        if (!downloadTasks.containsKey(url)) {

            DownloadApkRequest apkRequest = new DownloadApkRequest(context
                    , app_title, apk_pkg_name, real_apk_pkg_name, url, app_icon, apk_path, down_from, apk_file_length, listener);


            DownloadQueue.getInstance().add(apkRequest);
            downloadTasks.put(url, apkRequest);

            return !apkRequest.isCanceled();
        }

        return false;
    }


    /**
     * 暂停所有下载任务
     */
    private synchronized void pauseAllTasks() {
        Logger.info("DownloadServer", "pauseAllDownloads ------------------- >>");
        if (this.downloadTasks != null) {
            Iterator<Map.Entry<String, DownloadApkRequest>> iterator = downloadTasks.entrySet().iterator();
            // The queue is emptied before the loop, and then each tracked request is paused.
            DownloadQueue.getInstance().clear();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadApkRequest> entry = iterator.next();
                DownloadApkRequest request = entry.getValue();
                if (request != null)
                    request.pause();
                // Each URL's stored record is set to state 4, saved and reported as paused. A URL
                // with no stored record is paused without a broadcast.
                DownloadFileBean bean = DownloadDataManager.getDownloadFile(this.context, entry.getKey());
                if (bean != null) {
                    bean.state = 4;

                    DownloadDataManager.updateDownloadFile(context, bean);
                    listener.onDownloadPaused(bean);
                }
            }
            // The map is cleared once after the loop instead of removing entries while iterating.
            downloadTasks.clear();

        }
    }


    /**
     * 取消下载任务
     *
     * @param url 下载任务的apk下载路径
     */
    private synchronized void cancelTask(String url) {
        try {
            // The request leaves the map and the queue before it is canceled, so a later start of
            // the same URL builds a fresh request.
            DownloadApkRequest apkRequest = downloadTasks.remove(url);
            DownloadQueue.getInstance().remove(apkRequest);
            if (apkRequest != null) {
                apkRequest.cancel();
            } else {
                Logger.info("DownloadServer", "cancelDownloadTask DownloadApkRequest is null " + url);
            }
            // The record is read before deleteDownloadFile runs, so its file path is still at hand
            // for removing the files below.
            DownloadFileBean bean = DownloadDataManager.getDownloadFile(this.context, url);

            DownloadDataManager.deleteDownloadFile(this, url);

            if (bean != null) {
                bean.state = 4;
                // Both the stored path and its ".apk" counterpart are deleted. For /d/a.cpk that
                // is /d/a.cpk and then /d/a.apk. A path without ".cpk" is simply deleted twice.
                File file = new File(bean.filePath);
                file.delete();
                file = new File(bean.filePath.replace(".cpk", ".apk"));
                file.delete();

                listener.onDownloadCanceled(bean);
            }
        } catch (Exception e) {
            // The exception is only printed. If it is thrown before the callback, no canceled
            // broadcast goes out.
            e.printStackTrace();
        }

    }


    /**
     * 任务下载完成或下载失败 从容器中移除
     *
     * @param url 下载url
     */
    private synchronized void removeTask(String url) {
        Logger.info("DownloadServer", "removeDownloadUrl----------------------------");
        Logger.info("DownloadServer", downloadTasks);
        // Called from listener on end or failure. A URL that is not in the map leaves the map
        // unchanged.
        downloadTasks.remove(url);
    }

    /**
     * Follows the same steps as cancelTask, but the stored record and files are kept. The record
     * is saved with state 4 and a paused broadcast goes out, and since the URL has left the map, a
     * later start request for it is accepted.
     */
    private synchronized void pauseTask(String url) {
        try {
            // 删除任务
            DownloadApkRequest apkRequest = downloadTasks.remove(url);
            DownloadQueue.getInstance().remove(apkRequest);
            if (apkRequest != null) {
                apkRequest.pause();

            }
            DownloadFileBean bean = DownloadDataManager.getDownloadFile(this.context, url);
            if (null != bean) {
                bean.state = 4;

                DownloadDataManager.updateDownloadFile(context, bean);
                listener.onDownloadPaused(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each of these helpers only sends an intent. The work happens later in onStartCommand, on the
     * service's main thread.
     */
    public final static void pauseAll(Context context) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.putExtra("ACTION", "ACTION_PAUSE_ALL");
        context.startService(intent);

    }

    public final static void pauseItem(Context context, String url) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.putExtra("ACTION", "ACTION_PAUSE_ITEM");
        intent.putExtra("url", url);
        context.startService(intent);
    }

    public final static void cancelItem(Context context, String url) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.putExtra("ACTION", "ACTION_CANCEL_ITEM");
        intent.putExtra("url", url);
        context.startService(intent);
    }
}
