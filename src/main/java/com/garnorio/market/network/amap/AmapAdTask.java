/*
 * Handles an ad's click target in one of two ways: it opens the URL in the in-app web view page,
 * or, for an APK link, it asks the user in a dialog and then downloads and installs the package.
 * The static entry points open, startDownload and openAmapPage each build a throwaway task, copy
 * the target URL from the ad result into it, and call handleApk or openWebPage directly. When the
 * task runs through the inherited execute instead, the worker thread calls readResponse or
 * handleApk, and both overrides post their UI work to the main thread. The connection itself does
 * not follow redirects, so a temporary redirect goes back through execute with the new location.
 */
package com.garnorio.market.network.amap;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.dialog.CommonDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.amap.bean.AdResult;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid152422.R;

import java.net.HttpURLConnection;

public class AmapAdTask extends AmapTask {

    @Override
    void readResponse(HttpURLConnection connection) {
        // Any response that is not an APK is shown as a page, whatever its status. The body is not
        // read here, so parseResult and notifySuccess are not reached on this path.
        taskInfo.adType = "html";
        // execute calls this on its worker thread, so starting the activity is posted to the main
        // thread.
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                openWebPage(activity);
            }
        });
    }

    @Override
    void handleApk(HttpURLConnection connection) {
        taskInfo.adType = "APK";
        // When the ad result is marked as preloaded, no dialog is shown and nothing is downloaded.
        if (taskInfo.hasPreload) {
            return;
        }
        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the dialog if the activity is already finishing by the time this runs
                    // on the main thread.
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }
                    CommonDialog dlg = new CommonDialog(activity);
                    dlg.setContent(activity.getString(R.string.dlg_amap_ad_content));
                    dlg.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog before the download is queued; a failure to
                            // start the download is only logged.
                            DialogManager.getInstance().dismissDialog(v.getContext());
                            try {
                                downloadFile(v.getContext(), url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dlg.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling closes the activity only when it is the ad web view page,
                            // so declining the download there also leaves that page; any other
                            // activity stays open.
                            if (activity instanceof AmapWebViewActivity) {
                                activity.finish();
                            }
                        }
                    });
                    DialogManager.getInstance().showDialog(activity, dlg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues the file with the system DownloadManager into the public Downloads folder. It also
     * registers a receiver on the given context that, on a download-complete broadcast, looks up
     * that download's local file and passes its path to the APK installer.
     */
    public static void downloadFile(final Context context, String fileUrl) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(true);
        String fileName;
        if (fileUrl.lastIndexOf("/") > 0) {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            int iQmark;
            if ((iQmark = fileName.lastIndexOf("?")) > 0) {
                fileName = fileName.substring(0, iQmark);
            }
        } else {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The receiver unregisters before it queries and reads the id from the broadcast
                // rather than keeping the one from enqueue, so it acts on exactly one completion
                // broadcast.
                context.unregisterReceiver(this);
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                Cursor cursor = downloadManager.query(query);
                // Only the first matching row is used, and its local URI is turned into a plain
                // path for installApk. An empty result installs nothing but still closes the
                // cursor.
                if (cursor.moveToFirst()) {
                    int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String localUri = cursor.getString(uriIndex);
                    ActivityLauncher.installApk(MarketApplication.mApplication, Uri.parse(localUri).getPath());
                }
                cursor.close();
            }
        }, filter);
        // The receiver is registered before the request is enqueued, so a fast download cannot
        // finish before anything is listening.
        downloadManager.enqueue(request);
    }

    /**
     * Launches the web view page through the application context with a title string and this
     * task's url. The passed activity is used only to read that string.
     */
    private void openWebPage(Activity activity) {
        HomeModuleUtils.startAmapWebViewActivity(MarketApplication.mApplication, activity.getString(R.string.text_detail), url);
    }

    /**
     * 用于直接调起内置web浏览器打开指定url，apk链接则提示下载
     */
    public static void open(Activity activity, AdResult taskInfo) {
        // If the ad result lacks spaceInfo, creative or action, reading the URL throws, and the
        // exception is only logged. No network request is made on either branch.
        try {
            AmapAdTask task = new AmapAdTask();
            task.taskInfo = taskInfo;
            task.url = taskInfo.spaceInfo.creative.action.url;
            task.activity = activity;
            if (task.url.endsWith(".apk")) {
                task.handleApk(null);
            } else {
                task.openWebPage(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the download dialog whatever the URL ends with, unless the ad result is marked
     * preloaded.
     */
    public static void startDownload(Activity activity, AdResult taskInfo) {
        try {
            AmapAdTask task = new AmapAdTask();
            task.taskInfo = taskInfo;
            task.url = taskInfo.spaceInfo.creative.action.url;
            task.activity = activity;
            task.handleApk(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The task's activity field is left unset because openWebPage uses only the activity passed to
     * it.
     */
    public static void openAmapPage(Activity activity, AdResult taskInfo) {
        try {
            AmapAdTask task = new AmapAdTask();
            task.taskInfo = taskInfo;
            task.url = taskInfo.spaceInfo.creative.action.url;
            task.openWebPage(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not reached by this class's own readResponse, which opens the page instead of reading the
     * body.
     */
    @Override
    Object parseResult(String response) {
        return "";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    /**
     * With instance redirects off, execute sees a 302 itself and restarts on the Location URL, so
     * the final URL is checked again for an .apk ending.
     */
    @Override
    protected boolean isFollowRedirects() {
        return false;
    }
}
