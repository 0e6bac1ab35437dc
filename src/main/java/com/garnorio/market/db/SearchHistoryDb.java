/*
 * Wraps the search-history rows at DBProvider.searchUri. insert adds a row with the content, its
 * type and the current time, and queryByType lists one type newest first. Rows can be deleted by
 * exact content or all at once. insert does not look for an existing row with the same content, so
 * repeated searches each send a new row.
 */
package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.BaseColumns;

public class SearchHistoryDb {

    /**
     * 根据类型查询搜索历史<br />
     * 按搜索的时间降序排列
     */
    public static Cursor queryByType(ContentResolver resolver, String type) {
        // Places the type inside double quotes within the selection text, while deleteByContent
        // passes its value as a bound argument.
        return resolver.query(DBProvider.searchUri, null, SearchHistoryColumes.TYPE
                + " = \"" + type + "\"", null, SearchHistoryColumes.TIME
                + " desc");
    }

    /**
     * 根据关键字删除搜索历史
     */
    public static void deleteByContent(ContentResolver resolver, String content) {
        // Deletes every row with this exact content, across all types.
        resolver.delete(DBProvider.searchUri, SearchHistoryColumes.CONTENT + " = ?",
                new String[]{content});
    }

    /**
     * 清除所有搜索历史
     */
    public static void clear(ContentResolver resolver) {
        resolver.delete(DBProvider.searchUri, null, null);
    }

    /**
     * 向搜索关键字历史中插入数据
     *
     * @param resolver
     * @param content
     * @param type
     */
    public static void insert(ContentResolver resolver, String content, String type) {
        ContentValues values = new ContentValues();
        values.put(SearchHistoryDb.SearchHistoryColumes.CONTENT, content);
        values.put(SearchHistoryDb.SearchHistoryColumes.TYPE, type);
        values.put(SearchHistoryDb.SearchHistoryColumes.TIME, System.currentTimeMillis());
        // Sends a one-row bulkInsert. A SQLiteDiskIOException is caught and dropped, so that entry
        // is lost without the caller seeing an error.
        try {
            resolver.bulkInsert(DBProvider.searchUri, new ContentValues[]{values});
        } catch (SQLiteDiskIOException e) {
        }
    }

    /**
     * 搜索记录
     */
    public static class SearchHistoryColumes implements BaseColumns {

        // 搜索的内容
        public static final String CONTENT = "content";

        // 搜索的类型
        public static final String TYPE = "type";

        // 搜索的时间
        public static final String TIME = "time";
    }

}
