/*
 * Builds paths under the app's private files directory for downloaded APKs and game save archives,
 * creating the needed directories as a side effect.
 */
package com.garnorio.market.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.MarketApplication;

import java.io.File;

/**
 * 安装包和存档的保存路径（应用私有目录）
 */
public class ApkPathUtils {

    /**
     * 安装包路径：files/apk/包名_版本名.apk，type不为0时加在版本名后
     */
    public static String getApkPath(Context context, String packageName, String versionName, int type) {
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        // Example: com.a, 1.0, type 2 gives com.a_1.0_2.apk; type 0 gives com.a_1.0.apk.
        String name = packageName + "_" + versionName + (type != 0 ? "_" + type : "") + ".apk";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 某个游戏的存档目录：files/archive/包名
     */
    public static File getArchiveDir(String packageName) {
        File dir = new File(new File(MarketApplication.mApplication.getFilesDir(), "archive"), packageName);
        dir.mkdirs();
        return dir;
    }

    /**
     * 存档文件路径：存档目录/存档id_存档名_saveKey_version.zip
     */
    public static String getArchiveFilePath(String packageName, String archiveName, String archiveId, String saveKey, long version) {
        String name = archiveId + "_" + (TextUtils.isEmpty(archiveName) ? "" : archiveName) + "_" + saveKey + "_" + version + ".zip";
        // Separators are replaced only in the file name, so a slash in archiveName or saveKey
        // cannot create a subdirectory; a null or empty archiveName leaves two adjacent
        // underscores.
        return new File(getArchiveDir(packageName), name.replace(File.separatorChar, '_')).getAbsolutePath();
    }

    /**
     * 存档解压目录：存档文件路径去掉.zip
     */
    public static File getArchiveUnzipDir(String archiveFilePath) {
        // Expects a path ending in .zip: /x/7_a_k_3.zip becomes /x/7_a_k_3.
        return new File(archiveFilePath.substring(0, archiveFilePath.length() - ".zip".length()));
    }
}
