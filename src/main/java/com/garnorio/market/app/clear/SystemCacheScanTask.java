/*
 * Totals the cache bytes of the installed applications and delivers them as one group. scanAll
 * fills label and icon maps for each package. On Android O and later it then queries
 * StorageStatsManager directly; on older versions it requests sizes through getPackageSizeInfo and
 * receives them later in StatsObserver. Both paths count finished packages in scannedCount, and
 * checkFinished builds the group once that count reaches totalCount.
 */
package com.garnorio.market.app.clear;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.storage.StorageManager;

import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid152422.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 扫描需要清理的系统缓存
 */

public class SystemCacheScanTask extends ClearScanTask {

    /**
     * Package name to label and to icon, written by scanAll and read by StatsObserver to name each
     * result.
     */
    private HashMap<String, String> labelMap;
    private HashMap<String, Drawable> iconMap;
    private ArrayList<ClearItem> packageCaches;
    private long totalCacheSize = 0L;
    /**
     * Packages handled so far, counted whether or not their size could be read; checkFinished
     * compares it with totalCount.
     */
    private int scannedCount;
    private int totalCount;

    public SystemCacheScanTask(ClearCallback callback) {
        super(callback);
    }

    protected Void scanAll(Void... params) {
        try {
            this.notifyStart();
            PackageManager pkgManager = MarketApplication.mApplication.getPackageManager();
            List packages = pkgManager.getInstalledApplications(PackageManager.GET_GIDS);
            SystemCacheScanTask.StatsObserver observer = new SystemCacheScanTask.StatsObserver();
            this.scannedCount = 0;
            this.totalCount = packages.size();
            this.packageCaches = new ArrayList();
            this.labelMap = new HashMap();
            this.iconMap = new HashMap();

            for (int i = 0; i < totalCount; ++i) {
                // stop calls cancel, so this check ends the loop once stop has been called.
                if (this.isCancelled()) {
                    break;
                }

                ApplicationInfo appInfo = (ApplicationInfo) packages.get(i);
                // Held against the observer, which reads these maps on binder threads.
                synchronized (observer) {
                    this.labelMap.put(appInfo.packageName, pkgManager.getApplicationLabel(appInfo).toString());
                    this.iconMap.put(appInfo.packageName, appInfo.loadIcon(pkgManager));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later each package is finished inline, so the last iteration makes
                    // scannedCount equal totalCount and checkFinished reports the group from this
                    // thread.
                    ++this.scannedCount;
                    ClearItem item = new ClearItem();
                    item.packageName = appInfo.packageName;
                    item.name = this.labelMap.get(item.packageName);
                    item.icon = this.iconMap.get(item.packageName);
                    item.size = getPackageCacheSize(MarketApplication.mApplication, item.packageName);
                    if (item.size > 0L) {
                        this.packageCaches.add(item);
                        this.totalCacheSize += item.size;
                    }

                    // Every package is reported here, including those with zero cache, which are
                    // left out of the group.
                    this.notifyItemFound(item);
                    this.checkFinished();
                } else {
                    // Before O the result arrives later in StatsObserver, so scanAll returns
                    // without reporting and leaves finishing to the observer.
                    this.requestPackageSize(appInfo.packageName, observer);
                }
            }
        } catch (Exception e) {
            // A failed scan still ends, with an empty result.
            this.notifyFinished(new ArrayList());
        }

        return null;
    }

    /**
     * Returns 0 when the package is not found or the query throws an I/O or security error, so
     * such packages count as having no cache.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static long getPackageCacheSize(Context context, String packageName) {
        long cacheSize = 0L;
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);

        try {
            StorageStats stats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, android.os.Process.myUserHandle());
            cacheSize = stats.getCacheBytes();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }

        return cacheSize;
    }

    public void requestPackageSize(String packageName, IPackageStatsObserver.Stub observer) {
        try {
            PackageManager packageManager = MarketApplication.mApplication.getPackageManager();
            // getPackageSizeInfo is looked up by reflection with a String and an observer
            // parameter; if the lookup or the call fails, the error is only printed and
            // scannedCount is not advanced here.
            Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            getPackageSizeInfoMethod.invoke(packageManager, new Object[]{packageName, observer});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stop() {
        // A second call returns here, so cancel and the empty notifyFinished happen only once;
        // running is cleared last.
        if (this.isStopped()) {
            return;
        }

        this.cancel(true);
        this.notifyFinished(new ArrayList());
        super.stop();
    }

    /**
     * 所有应用都统计完成后，汇总为系统缓存分组并回调
     */
    private void checkFinished() {
        // Runs after each package, so with 3 packages only the third call builds the group.
        // Sorting and then reversing puts the children largest first.
        if (this.scannedCount == this.totalCount) {
            ClearItem group = new ClearItem();
            group.name = MarketApplication.mApplication.getString(R.string.text_user_clear_system_cache);
            group.size = this.totalCacheSize;
            Collections.sort(this.packageCaches);
            Collections.reverse(this.packageCaches);
            group.children = this.packageCaches;
            group.isFile = true;
            group.selected = false;
            ArrayList result = new ArrayList();
            result.add(group);
            this.notifyFinished(result);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.scanAll(params);
    }

    /**
     * Package manager callback, normally delivered on a binder thread, so the counters and lists
     * are updated from there, one callback at a time.
     */
    private class StatsObserver extends IPackageStatsObserver.Stub {

        @Override
        public synchronized void onGetStatsCompleted(PackageStats pStats, boolean succeed) {
            // Counted before the success check, so failed or missing results still move the scan
            // toward completion.
            ++scannedCount;
            if (pStats != null && succeed) {
                ClearItem item = new ClearItem();
                item.packageName = pStats.packageName;
                item.name = labelMap.get(item.packageName);
                item.icon = iconMap.get(item.packageName);
                // Internal and external cache are added together, so 300 and 200 bytes give an
                // item of 500.
                item.size = pStats.cacheSize + pStats.externalCacheSize;
                if (item.size > 0L) {
                    packageCaches.add(item);
                    totalCacheSize += item.size;
                }

                notifyItemFound(item);
            }

            // Once stop has cancelled the task, later callbacks only update the counters, so no
            // second result follows the empty one that stop sent.
            if (isCancelled()) {
                return;
            }

            SystemCacheScanTask.this.checkFinished();
        }
    }
}
