/*
 * Runs the package scan and the system-cache scan over files and package stats placed in
 * Robolectric's storage and package manager, and records what they report through a Report
 * callback. TestUtils.waitFor idles the main looper until the finish callback arrives. describe
 * flattens a result group and its children into one line for the expected strings. The last test
 * opens the done screen with a size extra.
 */
package com.garnorio.market.app.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.garnorio.market.TestUtils;
import com.garnorio.market.db.DownloadFileDao;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** The clean-up scans and the screen that reports what was cleared. */
@RunWith(RobolectricTestRunner.class)
public class ClearScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static class Report implements ClearCallback {
        boolean started;
        final List<ClearItem> found = new ArrayList<>();
        /**
         * A list rather than a single result, so a test can tell when onScanFinished comes more
         * than once.
         */
        final List<ArrayList<ClearItem>> finished = new ArrayList<>();

        public void onScanStart() {
            started = true;
        }

        public synchronized void onScanFinished(ArrayList<ClearItem> result) {
            finished.add(result);
        }

        public synchronized void onItemFound(ClearItem item) {
            found.add(item);
        }
    }

    private static String describe(ClearItem group) {
        StringBuilder out = new StringBuilder(group.name + " " + group.size + ":");
        for (ClearItem item : group.children) {
            // The status is appended to the name only when it is set, giving for example
            // deep.apk[破损]=5000.
            out.append(' ').append(item.name).append(item.status == null ? "" : item.status).append('=').append(item.size);
        }
        return out.toString();
    }

    private static File file(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // setLength gives the file that size without writing any content, so the .apk files
            // hold no valid package.
            out.setLength(size);
        }
        return f;
    }

    private void storage() throws Exception {
        file("a/broken.apk", 3000);
        file("a/b/c/d/deep.apk", 5000);
        // The same folder chain as deep.apk, one level deeper; the expected groups leave it out.
        file("a/b/c/d/e/too_deep.apk", 7000);
        // 12L << 20 is 12582912 bytes, which is how it appears in the expected group.
        file("movie.mp4", 12L << 20);
        // A small non-package file that fits no group.
        file("notes.txt", 100);
        ContentValues row = new ContentValues();
        row.put("download_url", "http://host/game.apk");
        // Recorded in the download table with its path, which keeps it out of the package group.
        row.put("destination_path", file("Download/game.apk", 9000).getAbsolutePath());
        DownloadFileDao.insert(app, row);
    }

    @Test
    public void apkScanGroupsApksAndLargeFiles() throws Exception {
        storage();
        Report report = new Report();
        new ApkScanTask(report).execute();
        assertTrue(TestUtils.waitFor(() -> !report.finished.isEmpty()));

        assertTrue(report.started);
        List<ClearItem> groups = report.finished.get(0);
        // Package group: 5000 + 3000 = 8000. Big-file group: the movie alone. Neither notes.txt
        // nor game.apk appears in either.
        assertEquals(2, groups.size());
        // largest first; too deep and recorded downloads are left out
        assertEquals("安装包 8000: deep.apk[破损]=5000 broken.apk[破损]=3000", describe(groups.get(0)));
        assertEquals("大文件 12582912: movie.mp4=12582912", describe(groups.get(1)));
        assertFalse(groups.get(1).children.get(0).deletable);
        // Two packages plus the movie, each reported once through onItemFound.
        assertEquals(3, report.found.size());
    }

    @Test
    public void systemCacheScanSumsEachPackagesCache() {
        StorageStatsManager stats = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        // a package without stats counts as no cache
        String[][] apps = {{"alpha", "Alpha", "3000"}, {"gamma", "Gamma", "7000"}, {"nostats", "NoStats", null}};
        for (String[] a : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Stats are keyed by the default storage volume, the package name and this process's
            // user.
            if (a[2] != null) {
                StorageStats s = new StorageStats();
                s.cacheBytes = Long.parseLong(a[2]);
                shadowOf(stats).addStorageStats(StorageManager.UUID_DEFAULT, a[0], Process.myUserHandle(), s);
            }
        }
        Report report = new Report();
        new SystemCacheScanTask(report).execute();
        assertTrue(TestUtils.waitFor(() -> !report.finished.isEmpty()));

        assertEquals(1, report.finished.get(0).size());
        // 7000 + 3000 = 10000, with children largest first. NoStats does not appear as a child at
        // all.
        assertEquals("系统缓存 10000: Gamma=7000 Alpha=3000", describe(report.finished.get(0).get(0)));
    }

    @Test
    public void stoppedScansEndWithAnEmptyResultOnce() throws Exception {
        storage();
        Report apks = new Report();
        ApkScanTask apkScan = new ApkScanTask(apks);
        // Stopped before execute, the scan still ends with onScanFinished, carrying an empty list.
        apkScan.stop();
        apkScan.execute();
        assertTrue(TestUtils.waitFor(() -> !apks.finished.isEmpty()));
        assertTrue(apks.finished.get(0).isEmpty());

        Report cache = new Report();
        SystemCacheScanTask cacheScan = new SystemCacheScanTask(cache);
        cacheScan.stop();
        // A second stop must not cause a second report.
        cacheScan.stop();
        cacheScan.execute();
        // Waits for the task itself to finish rather than for the first result, so a duplicate
        // onScanFinished would already be counted.
        assertTrue(TestUtils.waitFor(() -> cacheScan.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals(1, cache.finished.size());
        assertTrue(cache.finished.get(0).isEmpty());
    }

    @Test
    public void doneScreenShowsTheClearedSize() {
        UserClearDoneActivity done = Robolectric.buildActivity(UserClearDoneActivity.class, new Intent(app,
                UserClearDoneActivity.class).putExtra("EXTRA_NAME_CLEAR_SIZE", 5L << 20)).setup().get();
        assertEquals(app.getString(R.string.text_user_clear_title), done.getTitle().toString());
        TextView text = done.findViewById(R.id.layout_empty_page_text);
        // 5L << 20 bytes is 5 MiB, shown as 5M.
        assertEquals("本次共清理 5M", text.getText().toString());
    }
}
