/*
 * Walks external storage on the AsyncTask worker thread, grouping archive files and large files
 * for the cleaning screen. scanAll first records the installed package list and only then scans
 * from the storage root, so each parsed archive can be marked by whether its package is installed.
 * Each listed item is reported through notifyItemFound as soon as it is found. When the walk ends,
 * non-empty groups are sorted largest first and passed to notifyFinished. stop ends the walk
 * early, because scanDirectory checks isStopped before each directory and before each entry.
 */
package com.garnorio.market.app.clear;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.db.DownloadFileDao;
import com.yxxinglin.xzid152422.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Apk扫描任务，扫描所有sd卡文件
 */

public class ApkScanTask extends ClearScanTask {
    /**
     * Recursion depth limit: the root is depth 0 and subdirectories are entered only while depth
     * is below 4, so files are listed at most four directory levels under the root, for example
     * root/a/b/c/d/file but not root/a/b/c/d/e/file.
     */
    private final int maxDepth = 4;
    /**
     * Package name to version name for installed packages, filled by scanAll before the walk
     * starts.
     */
    private HashMap<String, String> installedPackages = new HashMap();
    private ClearItem apkGroup;
    private ClearItem cacheGroup;
    private ClearItem largeFileGroup;

    public ApkScanTask(ClearCallback callback) {
        super(callback);
        this.apkGroup = new ClearItem();
        this.cacheGroup = new ClearItem();
        this.largeFileGroup = new ClearItem();
        this.apkGroup.name = MarketApplication.mApplication.getString(R.string.text_user_clear_apk);
        this.largeFileGroup.name = MarketApplication.mApplication.getString(R.string.text_user_clear_large_file);
    }

    private void scanDirectory(File sourceDir, int depth) {
        if (sourceDir != null && sourceDir.exists()) {
            if (depth <= maxDepth) {
                if (isStopped()) {
                    return;
                }

                // listFiles returns null when a directory cannot be read, and such a directory is
                // skipped.
                File[] paths = sourceDir.listFiles();
                if (paths == null) {
                    return;
                }

                int count = paths.length;

                for (int i = 0; i < count; ++i) {
                    File temp = paths[i];
                    if (this.isStopped()) {
                        return;
                    }

                    if (temp.isFile()) {
                        ClearItem clearItem = null;
                        String filename = temp.getName();
                        // Only the name suffix is checked, so any .apk file goes to the archive
                        // group whatever its size and never to the large-file group.
                        if (filename.endsWith(".apk")) {
                            String path = temp.getAbsolutePath();
                            clearItem = new ClearItem();
                            clearItem.size = temp.length();
                            PackageManager manager = MarketApplication.mApplication.getPackageManager();
                            PackageInfo info = manager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                            if (info != null) {
                                ApplicationInfo appInfo = info.applicationInfo;
                                // loadLabel and loadIcon read the archive's resources through
                                // these paths, so both must point at the file before those calls.
                                appInfo.sourceDir = path;
                                appInfo.publicSourceDir = path;
                                clearItem.name = info.applicationInfo.loadLabel(manager).toString();
                                clearItem.icon = info.applicationInfo.loadIcon(manager);
                                if (this.installedPackages.containsKey(info.packageName)) {
                                    clearItem.status = "[已安装]";
                                } else {
                                    clearItem.status = "[未安装]";
                                }
                            } else {
                                // An archive the package manager cannot parse keeps its file name.
                                // If the download records hold its path, it is dropped without
                                // being listed or reported; otherwise it gets the other status.
                                clearItem.name = filename;
                                if (DownloadFileDao.existsByDestinationPath(MarketApplication.mApplication, path)) {
                                    clearItem.status = "[虫虫下载]";
                                    // 下载记录中的文件不计入清理列表
                                    continue;
                                } else {
                                    clearItem.status = "[破损]";
                                }
                            }

                            clearItem.path = temp.getAbsolutePath();
                            clearItem.selected = false;
                            clearItem.isFile = true;
                            this.apkGroup.children.add(clearItem);
                            this.apkGroup.size += clearItem.size;
                        } else if (temp.length() >= 10485760L) {
                            clearItem = new ClearItem();
                            clearItem.size = temp.length();
                            clearItem.name = filename;
                            clearItem.path = temp.getAbsolutePath();
                            clearItem.selected = false;
                            clearItem.isFile = true;
                            clearItem.deletable = false;
                            this.largeFileGroup.children.add(clearItem);
                            this.largeFileGroup.size += clearItem.size;
                        }

                        if (clearItem != null) {
                            this.notifyItemFound(clearItem);
                        }
                    } else if (depth < maxDepth) {
                        this.scanDirectory(temp, depth + 1);
                    }
                }
            }
        }
    }

    protected Void scanAll(Void... params) {
        try {
            this.notifyStart();
            PackageManager pkgManager = MarketApplication.mApplication.getPackageManager();
            List installedAppList = pkgManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
            if (installedAppList != null) {
                Iterator iterator = installedAppList.iterator();

                while (iterator.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) iterator.next();
                    this.installedPackages.put(packageInfo.packageName, packageInfo.versionName);
                }
            }

            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard != null) {
                this.scanDirectory(sdCard, 0);
            }

            ArrayList result = new ArrayList();
            // A group is returned only if its total size is above zero; sorting by the ClearItem
            // ordering and then reversing puts the largest files first.
            if (this.apkGroup.size > 0L) {
                Collections.sort(this.apkGroup.children);
                Collections.reverse(this.apkGroup.children);
                result.add(this.apkGroup);
            }

            if (this.cacheGroup.size > 0L) {
                Collections.sort(this.cacheGroup.children);
                Collections.reverse(this.cacheGroup.children);
                result.add(this.cacheGroup);
            }

            if (this.largeFileGroup.size > 0L) {
                Collections.sort(this.largeFileGroup.children);
                Collections.reverse(this.largeFileGroup.children);
                result.add(this.largeFileGroup);
            }

            this.notifyFinished(result);
        } catch (Exception e) {
            // A failed scan still ends, with an empty result.
            this.notifyFinished(new ArrayList());
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so the callbacks are also invoked from that thread.
        return this.scanAll(params);
    }
}
