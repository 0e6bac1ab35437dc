/*
 * Keeps local copies of reply text for subjects at DBProvider.subjectUri. insert appends a row
 * with the subject id, the content, a display type and the current time. queryAll returns every
 * row newest first, and clear deletes all of them. Nothing here filters by user or by subject, so
 * callers pick the rows they need from the cursor.
 */
package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

public class SubjectReplyDb {

    /**
     * 查询所有记录，按时间降序排列
     *
     * @param resolver
     * @return
     */
    public static Cursor queryAll(ContentResolver resolver) {
        return resolver.query(DBProvider.subjectUri, null, null, null, SubjectReplyColumns.TIME + " desc");
    }

    /**
     * 清空数据
     *
     * @param context
     */
    public static void clear(Context context) {
        context.getContentResolver().delete(DBProvider.subjectUri, null, null);
    }

    /**
     * 插入一条记录
     *
     * @param resolver
     * @param subjectId
     * @param content
     */
    public static void insert(ContentResolver resolver, String subjectId, String content, int type) {
        ContentValues values = new ContentValues();
        values.put(SubjectReplyColumns.SUBJECT_ID, subjectId);
        values.put(SubjectReplyColumns.CONTENT, content);
        values.put(SubjectReplyColumns.TYPE, type);
        values.put(SubjectReplyColumns.TIME, System.currentTimeMillis());
        // Sends a one-row bulkInsert with no catch, so any exception from the provider reaches the
        // caller.
        resolver.bulkInsert(DBProvider.subjectUri, new ContentValues[]{values});
    }

    /**
     * 帖子备份
     */
    public static class SubjectReplyColumns implements BaseColumns {

        // 帖子id
        public static final String SUBJECT_ID = "subject_id";

        // 帖子的内容
        public static final String CONTENT = "content";

        // 显示类型
        public static final String TYPE = "type";

        // 保存的时间
        public static final String TIME = "time";
    }
}
