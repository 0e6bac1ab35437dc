/*
 * Acts as the central hub for download state. A lazily created singleton keeps the set of URLs
 * that are waiting or downloading. As a DownloadListener itself, it forwards each event to every
 * registered listener whose contains accepts the bean's URL. Its static methods are thin wrappers
 * over DownloadFileDao that map a DownloadFileBean to downloads-table columns. buildExtra packs an
 * app's source and score-task fields into the JSON kept in download_from.
 */
package com.garnorio.market.network.download;

import android.content.ContentValues;
import android.content.Context;

import com.garnorio.core.listener.ListenerManager;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.db.DownloadFileDao;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 下载数据管理：读写下载记录，记录正在下载的地址，并把下载事件分发给监听者
 */
public class DownloadDataManager extends ListenerManager<DownloadListener> implements DownloadListener {

    private static DownloadDataManager instance;

    // 等待或下载中的地址
    private final Set<String> downloadingUrls = new HashSet<>();

    private DownloadDataManager() {
    }

    public static DownloadDataManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls build only one
        // instance.
        synchronized (DownloadDataManager.class) {
            if (instance == null) {
                instance = new DownloadDataManager();
            }
        }
        return instance;
    }

    /**
     * Adding a URL that is already present leaves the set unchanged, so a single removeDownloading
     * clears it however many times it was added.
     */
    public synchronized void addDownloading(String url) {
        downloadingUrls.add(url);
    }

    public synchronized void removeDownloading(String url) {
        downloadingUrls.remove(url);
    }

    /**
     * All three set methods lock this instance, because a plain HashSet must not be read and
     * written at once from different threads.
     */
    public synchronized boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    @Override
    public void onDownloadWait(DownloadFileBean bean) {
        // Each listener has its own try/catch. A listener that throws is logged and skipped, and
        // the rest still receive the event. Every forwarding method below repeats this pattern.
        for (DownloadListener listener : listeners) {
            try {
                // contains filters by URL. For example, a listener that accepts only its own
                // item's URL hears nothing about other downloads.
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadWait(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadFileBean bean) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadStart(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadFileBean bean) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadProgress(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadEnd(DownloadFileBean bean) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadEnd(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadFileBean bean, String reason) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadFailed(bean, reason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadPaused(DownloadFileBean bean) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadPaused(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean bean) {
        for (DownloadListener listener : listeners) {
            try {
                if (listener.contains(bean.downloadUrl)) {
                    listener.onDownloadCanceled(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning true means the manager itself never filters. Filtering happens per listener in the
     * forwarding methods.
     */
    @Override
    public boolean contains(String url) {
        return true;
    }

    /**
     * 根据下载地址查询下载记录
     */
    public static DownloadFileBean getDownloadFile(Context context, String url) {
        // The download URL is the key for lookup here and also for update and delete.
        return DownloadFileDao.getByUrl(context, url);
    }

    public static DownloadFileBean getLatestByPackageName(Context context, String packageName) {
        return DownloadFileDao.getLatestByPackageName(context, packageName);
    }

    public static void insertDownloadFile(Context context, DownloadFileBean bean) {
        DownloadFileDao.insert(context, toValues(bean));
    }

    public static void updateDownloadFile(Context context, DownloadFileBean bean) {
        // Insert and update write the same column set from toValues. Update matches rows on the
        // bean's downloadUrl, so that field must hold the stored URL.
        DownloadFileDao.updateByUrl(context, toValues(bean), bean.downloadUrl);
    }

    public static void deleteDownloadFile(Context context, String url) {
        DownloadFileDao.deleteByUrl(context, url);
    }

    /**
     * Moves this package's records from fromStatus to toStatus and returns the DAO's int result
     * unchanged.
     */
    public static int updateScoreStatus(Context context, String packageName, int fromStatus, int toStatus) {
        return DownloadFileDao.updateScoreStatus(context, packageName, fromStatus, toStatus);
    }

    /**
     * 下载来源信息，存入download_from（积分任务信息：hasScore、scoreStatus、app_id）
     */
    public static String buildExtra(EntitySimpleAppInfoBean appInfo) {
        // Keys go into a fresh JSONObject. If a put throws, the remaining keys are skipped and the
        // JSON built so far is still returned, for example "{}" when the first put fails.
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", appInfo.appId);
            // The award points are stored under the key hasScore.
            json.put("hasScore", appInfo.awardPoint);
            json.put("scoreStatus", appInfo.scoreStatus);
            json.put("source", appInfo.source);
            json.put("sourceObject", appInfo.sourceObject);
            json.put("downloadFlag", appInfo.downloadFlag);
            json.put("downloadType", appInfo.downloadType);
            json.put("downFrom", appInfo.downFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * id, appId, realPkg, sign, source, failReason and downloadType are not mapped to columns, so
     * insert and update never save them.
     */
    private static ContentValues toValues(DownloadFileBean bean) {
        ContentValues values = new ContentValues();
        values.put("download_url", bean.downloadUrl);
        values.put("icon_url", bean.iconUrl);
        values.put("package_name", bean.packageName);
        values.put("apk_name", bean.title);
        values.put("destination_path", bean.filePath);
        values.put("current_bytes", bean.currentBytes);
        values.put("total_bytes", bean.totalBytes);
        values.put("state", bean.state);
        values.put("start_time", bean.startTime);
        values.put("completed_time", bean.completedTime);
        values.put("download_from", bean.downloadFrom);
        values.put("reserve", bean.reserve);
        return values;
    }
}
