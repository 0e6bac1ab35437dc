/*
 * Handles what the user can do with a game's save archives: clicking one to download, pause,
 * resume or load it, showing its stored state to a listener, clearing, naming a new archive, and
 * deleting one on the server and on the device. Every launch goes through fetchAndLaunch, which
 * needs the key-list URL registered for the package with putUrl, fetches the key list once per
 * package on a background thread, caches it, and then starts the game's activity with an action
 * string. Stored download state comes from ArchiveDownloadManager, and start, success and fail are
 * reported through ArchiveActionReporter.
 */
package com.garnorio.market.network.archive;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.dialog.ArchiveNameDialog;
import com.garnorio.market.dialog.ArchiveSelectDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.archive.ArchiveDeleteRequest;
import com.garnorio.market.network.protocols.archive.ArchiveKeyListRequest;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.market.utils.archive.ArchiveTarget;
import com.garnorio.util.HandlerUtils;
import com.yxxinglin.xzid152422.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ArchiveManager {

    private final static String ACTION_ARCHIVE = "com.garnorio.market.archive.action.action_archive";
    private final static String ACTION_ARCHIVE_LOAD = "com.garnorio.market.archive.action.action_archive_load";
    private final static String ACTION_ARCHIVE_CLEAR = "com.garnorio.market.archive.action.action_archive_clear";
    private final static String ACTION_ARCHIVE_DEL = "com.garnorio.market.archive.action.action_archive_del";
    private static ArchiveManager instance;
    private AnimationDrawable waitAnimation = null;
    // 后台线程取到的key list也写入这里
    private Map<String, String> keyCache = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Maps package names to key-list URLs; a package without a URL fails every launch.
     */
    private HashMap<String, String> urlMap = new HashMap<String, String>();
    /**
     * Launches that follow a background key fetch are posted to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static ArchiveManager getInstance() {
        synchronized (ArchiveManager.class) {
            if (instance == null) {
                instance = new ArchiveManager();
            }
        }
        return instance;
    }

    /**
     * Also empties both caches. Each entry of the wait.zip asset becomes one 40 ms frame in entry
     * order, and an IO failure stops there while keeping the frames already added.
     */
    public void loadWaitAnimation(Application application) {
        keyCache.clear();
        urlMap.clear();
        waitAnimation = new AnimationDrawable();
        try {
            InputStream is = application.getResources().getAssets().open("wait.zip");
            ZipInputStream zipInputStream = new ZipInputStream(is);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (zipInputStream.getNextEntry() != null) {
                byte[] data = new byte[10240];
                int len = 0;
                // The stream is reused for every entry, so it is reset before each one.
                outputStream.reset();
                while ((len = zipInputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                byte[] buf = outputStream.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(application.getResources(), bitmap);
                waitAnimation.addFrame(bitmapDrawable, 40);
            }
            outputStream.close();
            zipInputStream.close();
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();

        }
    }

    public void putUrl(String packageName, String url) {
        urlMap.put(packageName, url);
    }

    public void onArchiveClick(final ArchiveTarget target, final ArchiveFileBean archive) {
        // Does nothing for a missing archive or an empty URL; the rest is handed to checkLogin as
        // a Runnable.
        if (archive == null || TextUtils.isEmpty(archive.downloadUrl)) {
            return;
        }
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                ArchiveFileBean record;
                String downloadUrl = archive.downloadUrl;
                try {
                    // Clicks on a cancelled archive (64) are ignored.
                    if (64 == archive.status) {
                        return;
                    }
                    record = ArchiveDownloadManager.getInstance().findArchive(downloadUrl);
                    // The stored record, not the one passed in, decides the action. An unstored
                    // archive goes to launch-or-download with the passed data, downloading or
                    // waiting ones pause, paused or failed ones resume, and finished ones launch.
                    // Any other status does nothing, and any exception, including one from a null
                    // record, is only printed.
                    switch (record.status) {
                        case 1: // not exists
                            record = archive;
                            record.status = 1;
                            launchOrDownload(target, record, true);
                            break;
                        case 4: // downloading
                        case 8: // waiting
                            MarketApplication.pauseArchiveDown(downloadUrl);
                            break;
                        case 16: // Paused
                        case 32: // Error
                            MarketApplication.addArchiveDown(target, record);
                            break;
                        case 128: // Downloaded
                            launchOrDownload(target, record, true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void notifyState(ArchiveFileBean archive, ArchiveListener archiveListener) {
        ArchiveFileBean record;
        // Status 256 goes straight to onArchiveReady without a lookup.
        if (256 == archive.status) {
            archiveListener.onArchiveReady(archive);
            return;
        }
        record = ArchiveDownloadManager.getInstance().findArchive(archive.downloadUrl);
        switch (record.status) {
            case 1: // Normal
                // There is no break here, so an unstored archive falls into case 128 and is
                // checked against the file on disk like a finished one.
                record = archive;
            case 128: {
                File file = new File(ApkPathUtils.getArchiveFilePath(record.packageName, record.archiveName, String.valueOf(record.archiveId),
                        record.saveKey, archive.version));
                // Only the file decides the result: a finished record whose file is gone is
                // reported as 1, and an unstored archive whose file exists is reported as 128. The
                // path uses the version of the passed archive, not the stored one.
                if (!file.exists()) {
                    record.status = 1;
                }else{
                    record.status = 128;
                }
                archiveListener.onArchiveReady(record);
            }
            break;
            case 4: // downloading
                archiveListener.onDownloadStart(record);
                break;
            case 8: // waiting
                archiveListener.onDownloadWait(record);
                break;
            case 16: // Paused
            // Errors reach the listener through onDownloadPaused, the same call paused downloads
            // get; any status not listed, such as 64, produces no call.
            case 32: // Error
                archiveListener.onDownloadPaused(record);
                break;
        }
    }

    /**
     * If the file is missing, autoDownload decides between queuing a download and doing nothing;
     * if it exists, its path is sent on with the load action.
     */
    public void launchOrDownload(ArchiveTarget target, ArchiveFileBean archive, boolean autoDownload) {
        File file = new File(ApkPathUtils.getArchiveFilePath(archive.packageName, archive.archiveName, String.valueOf(archive.archiveId),
                archive.saveKey, archive.version));
        if (!file.exists()) {
            if (autoDownload) {
                MarketApplication.addArchiveDown(target, archive);
            }
            return;
        }
        ArchiveActionReporter.report("start", target.toString(), ACTION_ARCHIVE_LOAD, archive);

        fetchAndLaunch(target, archive, file.getAbsolutePath(), ACTION_ARCHIVE_LOAD);
    }

    public void launchArchiveActivity(ArchiveTarget target, ArchiveFileBean archive, String keyList, String archiveFilePath, String action) {
        try {
            ArrayList<String> lists = new ArrayList<>();
            // Each CRLF-separated line is one key, so a list with no CRLF becomes a single entry.
            lists.addAll(Arrays.asList(keyList.split("\r\n")));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component in the archive's package means only that game can receive the
            // intent.
            intent.setComponent(new ComponentName(archive.packageName, "com.game.ba.CacheActivity"));
            intent.putExtra("ACTION", action);
            intent.putExtra("archive_path_list", lists);
            intent.putExtra("archive_file_path", archiveFilePath);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("target", target.toString());
            jsonObject.put("file_path", archiveFilePath);
            jsonObject.put("archiveId", archive.archiveId);
            jsonObject.put("archive_name", archive.archiveName);
            jsonObject.put("package_name", archive.packageName);
            jsonObject.put("game_id", archive.gameId);
            jsonObject.put("game_name", archive.gameName);
            intent.putExtra("extra_name_ext", jsonObject.toString());
            // Needed because the target's context may not be an Activity, and Android requires
            // this flag to start an activity from a context that isn't one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            archive.errorMessage = target.getContext().getResources().getString(R.string.toast_archive_game_exists_none);
            ArchiveActionReporter.report("fail", target.toString(), action, archive);
        }
    }

    public void clearArchive(ArchiveTarget target, ArchiveFileBean archive) {
        ArchiveActionReporter.report("start", target.toString(), ACTION_ARCHIVE_CLEAR, archive);
        // Clearing sends an empty file path, with only the clear action.
        fetchAndLaunch(target, archive, "", ACTION_ARCHIVE_CLEAR);
    }

    public void downloadArchiveList(final ArchiveTarget target, final List<GameArchiveBean> lists, final ArchiveFileBean archive) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showArchiveNameDialog(target.getContext(), new ArchiveNameDialog.OnNameInputListener() {
                    @Override
                    public void onNameInput(String name) {
                        archive.archiveName = name;
                        // The new archive is not tied to any game id or name, and the path sent is
                        // the package's archive directory rather than a file.
                        archive.gameId = 0;
                        archive.gameName = "";
                        ArchiveActionReporter.report("start", target.toString(), ACTION_ARCHIVE, archive);
                        File file = ApkPathUtils.getArchiveDir(archive.packageName);
                        String filePath = file.getAbsolutePath();
                        fetchAndLaunch(target, archive, filePath, ACTION_ARCHIVE);
                    }
                });
            }
        };
        // Example: with 5 or more server archives, the user first picks one, and its id becomes
        // archiveId; with 4 or fewer, archiveId is 0 and the name dialog opens at once.
        if (5 <= lists.size()) {
            DialogManager.getInstance().showArchiveSelectDialog(target.getContext(), lists, new ArchiveSelectDialog.OnArchiveSelectListener() {
                @Override
                public void onArchiveSelect(GameArchiveBean selected) {
                    archive.archiveId = selected.id;
                    r.run();
                }
            });
        } else {
            archive.archiveId = 0;
            r.run();
        }

    }

    public void fetchAndLaunch(final ArchiveTarget target, final ArchiveFileBean archive, final String archiveFilePath, final String action) {
        final String keyList = keyCache.get(archive.packageName);
        final String url = urlMap.get(archive.packageName);
        // If no URL is registered, the action is reported as failed even when a key list is
        // cached.
        if (TextUtils.isEmpty(url)) {
            ArchiveActionReporter.report("fail", target.toString(), action, archive);
            return;
        }
        if (TextUtils.isEmpty(keyList)) {
            // Fetches on a new thread, caches the list under the package name, and posts the
            // launch to the main thread through handler. A failed fetch reports fail and caches
            // nothing, so the next call tries again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArchiveKeyListRequest request = new ArchiveKeyListRequest();
                    request.setUrl(url);
                    try {
                        final String list = request.fetch();
                        keyCache.put(archive.packageName, list);
                        HandlerUtils.postRunnable(handler, new Runnable() {
                            @Override
                            public void run() {
                                launchArchiveActivity(target, archive, list, archiveFilePath, action);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ArchiveActionReporter.report("fail", target.toString(), action, archive);
                    }

                }
            }).start();
        } else {
            // With a cached list, the launch runs on the calling thread and no request is made.
            launchArchiveActivity(target, archive, keyCache.get(archive.packageName), archiveFilePath, action);
        }
    }

    public void deleteArchive(final ArchiveTarget target, GameArchiveBean bean) {
        // Carries the details into the reports and the local removal. errorMessage holds the
        // success or failure text.
        final ArchiveFileBean archive = ArchiveFileBean.fromDownloadItem(bean);
        ArchiveActionReporter.report("start", target.toString(), ACTION_ARCHIVE_DEL, archive);
        // Local data is removed only after the server confirms the delete; on failure nothing
        // local changes and only the fail report is made.
        ArchiveDeleteRequest request = new ArchiveDeleteRequest(target.getContext(), bean.id, new SimpleCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                archive.errorMessage = target.getContext().getResources().getString(R.string.toast_archive_del_success);
                ArchiveActionReporter.report("success", target.toString(), ACTION_ARCHIVE_DEL, archive);
                // 云端删除后删掉本地的记录和文件，并以取消通知页面
                ArchiveDownloadManager.getInstance().deleteArchive(archive.downloadUrl);
                deleteFile(new File(archive.filePath));
                deleteFile(ApkPathUtils.getArchiveUnzipDir(archive.filePath));
                archive.status = 64;
                // Sent through ArchiveDownloadManager, so every listener that accepts this URL
                // gets onDownloadCancelled.
                ArchiveDownloadManager.getInstance().onDownloadCancelled(archive);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);
                archive.errorMessage = target.getContext().getResources().getString(R.string.toast_archive_del_fail);
                ArchiveActionReporter.report("fail", target.toString(), ACTION_ARCHIVE_DEL, archive);
            }
        });
        request.requestData();
    }

    /**
     * Deletes children first, because File.delete removes only empty directories. For a plain file
     * or a missing path, listFiles returns null, so only the final delete runs; failed deletes are
     * ignored.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFile(children[i]);
        }
        file.delete();
    }

    public AnimationDrawable getWaitAnimation() {
        // Null until loadWaitAnimation has run.
        return waitAnimation;
    }

}
