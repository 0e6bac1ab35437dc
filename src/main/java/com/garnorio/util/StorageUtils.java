/*
 * Reports the free space for downloads, preferring external app storage over internal files
 * storage.
 */
package com.garnorio.util;

import android.content.Context;

import java.io.File;

/**
 * 存储空间工具
 */
public class StorageUtils {

    /**
     * 下载目录（外部存储可用时为外部文件目录）的剩余字节数
     */
    public static long getAvailableSize(Context context) {
        // External storage is used only when FileUtils reports it mounted and getExternalFilesDir
        // returns a non-null directory. Otherwise the internal files directory is measured.
        File dir = FileUtils.isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
        // getUsableSpace returns the bytes this app can write, and 0 when the path does not name a
        // partition.
        return (dir != null ? dir : context.getFilesDir()).getUsableSpace();
    }
}
