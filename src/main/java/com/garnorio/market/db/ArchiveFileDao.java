/*
 * Persists archive download records through the content provider at DBProvider.archivesUri and
 * reads them back. insert maps an ArchiveFileBean onto columns, findByUrl loads the newest row for
 * a URL through readArchiveFile, deleteByUrl removes rows by URL, and markInterrupted moves rows
 * from status 4 or 8 to 16. Every method catches and prints its own exceptions, so callers never
 * see a failure.
 */
package com.garnorio.market.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnorio.market.network.archive.ArchiveFileBean;

/**
 * 压缩包下载信息存储
 */
public class ArchiveFileDao {

    /**
     * 存储
     */
    public static void insert(Context context, ArchiveFileBean archiveFileBean) {
        // Several fields go to columns with unrelated names: title to icon_url, version to
        // update_time, type to version_code, saveKey to version_name and gameName to ext.
        // readArchiveFile reads back the same pairs, so a change here must be mirrored there.
        try {
            Uri uri = DBProvider.archivesUri;
            ContentValues values = new ContentValues();
            values.put("download_url", archiveFileBean.downloadUrl);
            values.put("game_id", archiveFileBean.gameId);
            values.put("archive_id", archiveFileBean.archiveId);
            values.put("icon_url", archiveFileBean.title);
            values.put("package_name", archiveFileBean.packageName);
            values.put("archive_name", archiveFileBean.archiveName);
            values.put("destination_path", archiveFileBean.filePath);
            values.put("current_bytes", archiveFileBean.downloadedSize);
            values.put("total_bytes", archiveFileBean.totalSize);
            values.put("status", archiveFileBean.status);
            values.put("start_time", archiveFileBean.createTime);
            values.put("completed_time", archiveFileBean.finishTime);
            values.put("update_time", archiveFileBean.version);
            values.put("version_code", archiveFileBean.type);
            values.put("version_name", archiveFileBean.saveKey);
            values.put("ext", archiveFileBean.gameName);
            // A one-element array is passed to bulkInsert, so this adds a single row; a failure is
            // only printed.
            context.getContentResolver().bulkInsert(uri, new ContentValues[]{values});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据url查询
     */
    public static ArchiveFileBean findByUrl(Context context, String downloadUrl) {
        // 返回值
        ArchiveFileBean archiveFileBean = new ArchiveFileBean();
        // The bean starts empty rather than null, so when no row matches, the cursor is null or
        // the query throws, the caller still gets a non-null bean with default field values.
        try {
            Uri uri = DBProvider.archivesUri;
            String[] whereValue = new String[]{downloadUrl};
            // Rows are ordered by start_time descending, so when one URL has several records the
            // most recently started one is read.
            Cursor cursor = context.getContentResolver().query(uri, null,
                    "download_url = ? ",
                    whereValue,
                    "start_time desc");
            if (cursor != null) {
                // 只取第一个
                if (cursor.moveToFirst()) {
                    archiveFileBean = readArchiveFile(cursor);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return archiveFileBean;
    }

    /**
     * 根据url删除
     */
    public static void deleteByUrl(Context context, String downloadUrl) {
        try {
            Uri uri = DBProvider.archivesUri;
            String[] whereValue = new String[]{downloadUrl};
            context.getContentResolver().delete(uri, "download_url = ? ", whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将状态为4或8的记录改为16
     */
    public static void markInterrupted(Context context) {
        try {
            Uri uri = DBProvider.archivesUri;

            // Both statuses go in as bound string arguments; a single update rewrites every
            // matching row to 16 and leaves rows with other statuses alone.
            String[] whereValue = new String[]{String.valueOf(4),
                    String.valueOf(8)};

            ContentValues updateValues = new ContentValues();
            updateValues.put("status", 16);

            context.getContentResolver().update(uri, updateValues, "status = ?  OR status = ? ",
                    whereValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从Cursor中读取数据
     */
    private static ArchiveFileBean readArchiveFile(Cursor cursor) {
        // Expects the cursor to be on a row already. Each column is looked up by name through the
        // DBProvider helpers, using the same column pairs that insert writes.
        ArchiveFileBean archiveFileBean = new ArchiveFileBean();
        archiveFileBean.gameId = DBProvider.getInt(cursor, "game_id");
        archiveFileBean.archiveId = DBProvider.getInt(cursor, "archive_id");
        archiveFileBean.downloadUrl = DBProvider.getString(cursor, "download_url");
        archiveFileBean.title = DBProvider.getString(cursor, "icon_url");
        archiveFileBean.packageName = DBProvider.getString(cursor, "package_name");
        archiveFileBean.archiveName = DBProvider.getString(cursor, "archive_name");
        archiveFileBean.filePath = DBProvider.getString(cursor, "destination_path");
        archiveFileBean.downloadedSize = DBProvider.getLong(cursor, "current_bytes");
        archiveFileBean.totalSize = DBProvider.getLong(cursor, "total_bytes");
        archiveFileBean.status = DBProvider.getInt(cursor, "status");
        archiveFileBean.createTime = DBProvider.getLong(cursor, "start_time");
        archiveFileBean.finishTime = DBProvider.getLong(cursor, "completed_time");
        archiveFileBean.version = DBProvider.getLong(cursor, "update_time");
        archiveFileBean.gameName = DBProvider.getString(cursor, "ext");
        archiveFileBean.type = DBProvider.getInt(cursor, "version_code");
        archiveFileBean.saveKey = DBProvider.getString(cursor, "version_name");
        return archiveFileBean;
    }
}
