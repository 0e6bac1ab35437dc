/*
 * Unpacks a cpk archive on a background thread, writing any .apk entry next to the archive and
 * every other file under external storage, then launches installation. UnZipNotifier receives
 * start, per-entry progress, and then completion or error events, all keyed by the cpk path.
 * Installation is launched only after every entry has been processed without an exception.
 */
package com.garnorio.market.utils;

import android.os.Environment;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.notify.misc.UnZipNotifier;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.util.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压cpk包（安装包加数据包）：安装包解压到cpk同目录的.apk，数据包解压到外部存储对应目录，完成后安装
 */
public class CpkZipUtils {

    public static void startUnzip(final String packageName, final String cpkPath) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                unzip(packageName, cpkPath);
            }
        });
    }

    private static void unzip(String packageName, String cpkPath) {
        // Replaces every .cpk occurrence, so /d/game_1.cpk becomes /d/game_1.apk; all .apk entries
        // are written to this one path, and a later one overwrites an earlier one.
        String apkPath = cpkPath.replace(".cpk", ".apk");
        File dataRoot = Environment.getExternalStorageDirectory();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(cpkPath);
            int total = zipFile.size();
            int done = 0;
            UnZipNotifier.getInstance().notifyUnZipPer(cpkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    File out = entry.getName().endsWith(".apk") ? new File(apkPath) : new File(dataRoot, entry.getName());
                    // 不允许解压到目标目录之外
                    if (!out.getCanonicalPath().equals(new File(apkPath).getCanonicalPath())
                            && !out.getCanonicalPath().startsWith(dataRoot.getCanonicalPath() + File.separator)) {
                        // Paths are compared in canonical form, and the separator appended to the
                        // storage root keeps a sibling directory that only shares its name prefix
                        // from passing the check.
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    copy(zipFile.getInputStream(entry), new FileOutputStream(out));
                }
                // Counted for every entry, including directories and skipped ones, so done reaches
                // total at the end.
                done++;
                UnZipNotifier.getInstance().notifyUnZipProgress(cpkPath, done, total, packageName);
            }
            UnZipNotifier.getInstance().notifyUnZipComplete(cpkPath, apkPath, dataRoot.getAbsolutePath());
            ActivityLauncher.installApk(MarketApplication.mApplication, apkPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even partway through, reports an error and skips installation; files
            // already written stay on disk.
            UnZipNotifier.getInstance().notifyUnZipError(cpkPath, apkPath);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[65536];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when reading or writing fails.
            in.close();
            out.close();
        }
    }
}
