/*
 * Exposes nine SQLite tables of the app's local database through a ContentProvider, with one
 * collection uri and one numeric single-row uri per table. setAuthority must run before any
 * request: it fills the shared UriMatcher and the public table uris, and until then every uri
 * misses the matcher and each operation throws. Each operation maps the matched code to a table
 * and, for single-row uris, to that table's key column, runs the SQL on the helper's database and
 * then notifies observers. DatabaseHelper creates the schema and migrates older versions, and the
 * static cursor helpers read columns with fallback values instead of exceptions.
 */
package com.garnorio.market.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class DBProvider extends ContentProvider {

    /**
     * Starts empty and returns NO_MATCH for every uri; setAuthority registers all patterns, and
     * the codes below are what match returns. Being static, it is shared by every provider
     * instance in the process.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // 海报表
    private static final int URI_TYPE_SINGLE_POSTER_UPLOAD = 4;
    /**
     * Codes come in pairs per table, a collection code and a single-row code; only their
     * distinctness matters, since each switch below compares them directly.
     */
    private static final int URI_TYPE_MULTI_POSTER_UPLOAD = 3;
    // 视频表
    private static final int URI_TYPE_MULTI_VIDEO_PART_UPLOAD = 2;
    private static final int URI_TYPE_SINGLE_VIDEO_PART_UPLOAD = 1;
    // 下载表
    private static final int URI_TYPE_SINGLE_DOWNLOADS = 8;
    private static final int URI_TYPE_MULTI_DOWNLOADS = 7;
    // 搜索表
    private static final int URI_TYPE_SINGLE_SEARCH = 10;
    private static final int URI_TYPE_MULTI_SEARCH = 9;
    // 话题表
    private static final int URI_TYPE_SINGLE_SUBJECT = 12;
    private static final int URI_TYPE_MULTI_SUBJECT = 11;
    // 推送表
    private static final int URI_TYPE_SINGLE_PUSH = 14;
    private static final int URI_TYPE_MULTI_PUSH = 13;
    // 流量统计
    private static final int URI_TYPE_SINGLE_FLOW = 16;
    private static final int URI_TYPE_MULTI_FLOW = 15;
    // 意见反馈
    private static final int URI_TYPE_SINGLE_FEED_BACK = 18;
    private static final int URI_TYPE_MULTI_FEED_BACK = 17;
    // 游戏档案
    private static final int URI_TYPE_SINGLE_ARCHIVES = 20;
    private static final int URI_TYPE_MULTI_ARCHIVES = 19;

    /**
     * Created in onCreate and used by every operation; the database itself opens on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper dbHelper;
    /**
     * Stays null until the first setAuthority call; later calls are ignored, so the authority
     * cannot be changed once set.
     */
    private static String authority;

    public static void setAuthority(String authority) {
        // Returning here keeps the patterns from being registered a second time.
        if (DBProvider.authority != null) {
            return;
        }
        DBProvider.authority = authority;
        // 添加海报的uri
        posterUploadUri = Uri.parse("content://" + DBProvider.authority + "/poster_upload");
        uriMatcher.addURI(DBProvider.authority, "poster_upload", URI_TYPE_MULTI_POSTER_UPLOAD);
        uriMatcher.addURI(DBProvider.authority, "poster_upload/#", URI_TYPE_SINGLE_POSTER_UPLOAD);
        // 添加视频的uri
        videoPartUploadUri = Uri.parse("content://" + DBProvider.authority + "/video_part_upload");
        uriMatcher.addURI(DBProvider.authority, "video_part_upload", URI_TYPE_MULTI_VIDEO_PART_UPLOAD);
        uriMatcher.addURI(DBProvider.authority, "video_part_upload/#", URI_TYPE_SINGLE_VIDEO_PART_UPLOAD);
        // 添加下载的uri
        downloadsUri = Uri.parse("content://" + DBProvider.authority + "/downloads");
        uriMatcher.addURI(DBProvider.authority, "downloads", URI_TYPE_MULTI_DOWNLOADS);
        uriMatcher.addURI(DBProvider.authority, "downloads/#", URI_TYPE_SINGLE_DOWNLOADS);
        // 添加搜索的uri
        searchUri = Uri.parse("content://" + DBProvider.authority + "/search");
        uriMatcher.addURI(DBProvider.authority, "search", URI_TYPE_MULTI_SEARCH);
        uriMatcher.addURI(DBProvider.authority, "search/#", URI_TYPE_SINGLE_SEARCH);
        // 添加话题的uri
        subjectUri = Uri.parse("content://" + DBProvider.authority + "/subject");
        uriMatcher.addURI(DBProvider.authority, "subject", URI_TYPE_MULTI_SUBJECT);
        uriMatcher.addURI(DBProvider.authority, "subject/#", URI_TYPE_SINGLE_SUBJECT);
        // 添加推送的uri
        pushUri = Uri.parse("content://" + DBProvider.authority + "/push");
        uriMatcher.addURI(DBProvider.authority, "push", URI_TYPE_MULTI_PUSH);
        uriMatcher.addURI(DBProvider.authority, "push/#", URI_TYPE_SINGLE_PUSH);
        // 添加流量统计的uri
        flowUri = Uri.parse("content://" + DBProvider.authority + "/flow");
        uriMatcher.addURI(DBProvider.authority, "flow", URI_TYPE_MULTI_FLOW);
        uriMatcher.addURI(DBProvider.authority, "flow/#", URI_TYPE_SINGLE_FLOW);
        // 添加意见反馈的uri
        feedBackUri = Uri.parse("content://" + DBProvider.authority + "/feed_back");
        uriMatcher.addURI(DBProvider.authority, "feed_back", URI_TYPE_MULTI_FEED_BACK);
        uriMatcher.addURI(DBProvider.authority, "feed_back/#", URI_TYPE_SINGLE_FEED_BACK);
        // 游戏档案
        archivesUri = Uri.parse("content://" + DBProvider.authority + "/archives");
        uriMatcher.addURI(DBProvider.authority, "archives", URI_TYPE_MULTI_ARCHIVES);
        uriMatcher.addURI(DBProvider.authority, "archives/#", URI_TYPE_SINGLE_ARCHIVES);
    }

    /**
     * 下载表
     */
    public static Uri downloadsUri = null;
    /**
     * 海报上传表
     */
    public static Uri posterUploadUri = null;
    /**
     * 视频上传表
     */
    public static Uri videoPartUploadUri = null;
    /**
     * 搜索表
     */
    public static Uri searchUri = null;
    /**
     * 话题表
     */
    public static Uri subjectUri = null;
    /**
     * 推送表
     */
    public static Uri pushUri = null;
    /**
     * 流量统计表
     */
    public static Uri flowUri = null;
    /**
     * 意见反馈
     */
    public static Uri feedBackUri = null;

    /**
     * 游戏档案
     */
    public static Uri archivesUri = null;

    /**
     * Single-row uris build the filter by string: key=segment alone when where is empty, otherwise
     * key=segment AND(where), and whereArgs still bind the placeholders inside where. Example:
     * downloads/12 with where state=? becomes id=12 AND(state=?). Collection uris pass where
     * through unchanged, so a null where deletes every row of that table.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        String finalWhere;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An unmatched uri reaches the default and throws before any row is deleted.
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_SINGLE_DOWNLOADS:
                // Segment 0 is the table name and segment 1 the row number that the # pattern
                // guaranteed.
                String downloadId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "id=" + downloadId;
                    count = db.delete("downloads", finalWhere, whereArgs);
                } else {
                    finalWhere = "id=" + downloadId
                            + " AND(" + where + ")";
                    count = db.delete("downloads", finalWhere, whereArgs);
                }
                break;

            case URI_TYPE_MULTI_DOWNLOADS:
                count = db.delete("downloads", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_POSTER_UPLOAD:
                String posterId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "id=" + posterId;
                    count = db.delete("poster_upload", finalWhere, whereArgs);
                } else {
                    finalWhere = "id=" + posterId
                            + " AND(" + where + ")";
                    count = db.delete("poster_upload", finalWhere, whereArgs);
                }
                break;

            case URI_TYPE_MULTI_POSTER_UPLOAD:
                count = db.delete("poster_upload", where, whereArgs);
                break;

            case URI_TYPE_MULTI_VIDEO_PART_UPLOAD:
                count = db.delete("video_part_upload", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_VIDEO_PART_UPLOAD:
                String videoId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "id=" + videoId;
                    count = db.delete("video_part_upload", finalWhere, whereArgs);
                } else {
                    finalWhere = "id=" + videoId
                            + " AND(" + where + ")";
                    count = db.delete("video_part_upload", finalWhere,
                            whereArgs);
                }
                break;
            case URI_TYPE_MULTI_SEARCH:
                count = db.delete("search", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_SEARCH:
                String searchId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    // search, subject and archives have text primary keys, so their single-row
                    // uris address rowid instead of a key column.
                    finalWhere = "rowid=" + searchId;
                    count = db.delete("search", finalWhere, whereArgs);
                } else {
                    finalWhere = "rowid=" + searchId
                            + " AND(" + where + ")";
                    count = db.delete("search", finalWhere, whereArgs);
                }
                break;
            case URI_TYPE_MULTI_SUBJECT:
                count = db.delete("subject", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_SUBJECT:
                String subjectId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "rowid=" + subjectId;
                    count = db.delete("subject", finalWhere, whereArgs);
                } else {
                    finalWhere = "rowid=" + subjectId
                            + " AND(" + where + ")";
                    count = db.delete("subject", finalWhere, whereArgs);
                }
                break;
            case URI_TYPE_MULTI_PUSH:
                count = db.delete("push", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_PUSH:
                String pushId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    // push and flow use _id and feed_back uses msg_id as the key; the column
                    // chosen for each table here must match the one query and update use for the
                    // same uri.
                    finalWhere = "_id=" + pushId;
                    count = db.delete("push", finalWhere, whereArgs);
                } else {
                    finalWhere = "_id=" + pushId
                            + " AND(" + where + ")";
                    count = db.delete("push", finalWhere, whereArgs);
                }
                break;
            case URI_TYPE_MULTI_FLOW:
                count = db.delete("flow", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_FLOW:
                String flowId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "_id=" + flowId;
                    count = db.delete("flow", finalWhere, whereArgs);
                } else {
                    finalWhere = "_id=" + flowId
                            + " AND(" + where + ")";
                    count = db.delete("flow", finalWhere, whereArgs);
                }
                break;
            case URI_TYPE_MULTI_FEED_BACK:
                count = db.delete("feed_back", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_FEED_BACK:
                String feedBackId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "msg_id=" + feedBackId;
                    count = db.delete("feed_back", finalWhere, whereArgs);
                } else {
                    finalWhere = "msg_id=" + feedBackId
                            + " AND(" + where + ")";
                    count = db.delete("feed_back", finalWhere, whereArgs);
                }
                break;
            case URI_TYPE_MULTI_ARCHIVES:
                count = db.delete("archives", where, whereArgs);
                break;
            case URI_TYPE_SINGLE_ARCHIVES:
                String archivesId = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(where)) {
                    finalWhere = "rowid=" + archivesId;
                    count = db.delete("archives", finalWhere, whereArgs);
                } else {
                    finalWhere = "rowid=" + archivesId
                            + " AND(" + where + ")";
                    count = db.delete("archives", finalWhere, whereArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Observers of the uri passed in are notified even when count is 0.
        if (getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * 根据uri返回对应的MIME类型
     */
    @Override
    public String getType(Uri uri) {
        // Single-row codes map to vnd.android.cursor.items/<table> and collection codes to
        // vnd.android.cursor.dir/<table>; an unmatched uri throws, as every uri does before
        // setAuthority.
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_SINGLE_DOWNLOADS:
                return "vnd.android.cursor.items/downloads";
            case URI_TYPE_MULTI_DOWNLOADS:
                return "vnd.android.cursor.dir/downloads";
            case URI_TYPE_SINGLE_POSTER_UPLOAD:
                return "vnd.android.cursor.items/poster_upload";
            case URI_TYPE_MULTI_POSTER_UPLOAD:
                return "vnd.android.cursor.dir/poster_upload";
            case URI_TYPE_SINGLE_VIDEO_PART_UPLOAD:
                return "vnd.android.cursor.items/video_part_upload";
            case URI_TYPE_MULTI_VIDEO_PART_UPLOAD:
                return "vnd.android.cursor.dir/video_part_upload";
            case URI_TYPE_MULTI_SEARCH:
                return "vnd.android.cursor.dir/search";
            case URI_TYPE_SINGLE_SEARCH:
                return "vnd.android.cursor.items/search";
            case URI_TYPE_MULTI_SUBJECT:
                return "vnd.android.cursor.dir/subject";
            case URI_TYPE_SINGLE_SUBJECT:
                return "vnd.android.cursor.items/subject";
            case URI_TYPE_MULTI_PUSH:
                return "vnd.android.cursor.dir/push";
            case URI_TYPE_SINGLE_PUSH:
                return "vnd.android.cursor.items/push";
            case URI_TYPE_MULTI_FLOW:
                return "vnd.android.cursor.dir/flow";
            case URI_TYPE_SINGLE_FLOW:
                return "vnd.android.cursor.items/flow";
            case URI_TYPE_MULTI_FEED_BACK:
                return "vnd.android.cursor.dir/feed_back";
            case URI_TYPE_SINGLE_FEED_BACK:
                return "vnd.android.cursor.items/feed_back";
            case URI_TYPE_MULTI_ARCHIVES:
                return "vnd.android.cursor.dir/archives";
            case URI_TYPE_SINGLE_ARCHIVES:
                return "vnd.android.cursor.items/archives";
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    /**
     * Only collection uris are accepted; a single-row uri such as push/7 falls to the final else
     * and throws. The new row's uri is built from the public table uri rather than the uri passed
     * in, and that row uri is both what observers hear about and what the caller receives, e.g.
     * .../push/42 for row id 42.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int uriType = uriMatcher.match(uri);
        String tableName;
        Uri notifyUri;
        if (uriType == URI_TYPE_MULTI_POSTER_UPLOAD) {
            tableName = "poster_upload";
            notifyUri = posterUploadUri;
        } else if (uriType == URI_TYPE_MULTI_VIDEO_PART_UPLOAD) {
            tableName = "video_part_upload";
            notifyUri = videoPartUploadUri;
        } else if (uriType == URI_TYPE_MULTI_DOWNLOADS) {
            tableName = "downloads";
            notifyUri = downloadsUri;
        } else if (uriType == URI_TYPE_MULTI_SEARCH) {
            tableName = "search";
            notifyUri = searchUri;
        } else if (uriType == URI_TYPE_MULTI_SUBJECT) {
            tableName = "subject";
            notifyUri = subjectUri;
        } else if (uriType == URI_TYPE_MULTI_PUSH) {
            tableName = "push";
            notifyUri = pushUri;
        } else if (uriType == URI_TYPE_MULTI_FLOW) {
            tableName = "flow";
            notifyUri = flowUri;
        } else if (uriType == URI_TYPE_MULTI_FEED_BACK) {
            tableName = "feed_back";
            notifyUri = feedBackUri;
        } else if (uriType == URI_TYPE_MULTI_ARCHIVES) {
            tableName = "archives";
            notifyUri = archivesUri;
        } else {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        // Works on a copy, so the caller's ContentValues object is left as given, and a null
        // argument becomes an empty set of values.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues)
                : new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // reserve is passed as the nullColumnHack: when values is empty, SQLite is asked to insert
        // a row with NULL in that column, because an insert naming no columns is not allowed.
        long rowId = db.insert(tableName, "reserve", values);
        Uri myUri = ContentUris.withAppendedId(notifyUri, rowId);
        getContext().getContentResolver().notifyChange(myUri, null);
        return myUri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; no database file is opened here, so schema creation or migration
        // runs on the first request.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Single-row URIs add "<key>=<n>" to the WHERE clause, the key being the table's integer key
     * (id, _id or msg_id) or rowid where the key is text. SQLiteQueryBuilder ANDs that with the
     * caller's selection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Each single-row case appends its filter and then falls through, with no break, into the
        // matching collection case that sets the table; a break placed after appendWhere would
        // leave the builder with no table.
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_SINGLE_DOWNLOADS:
                sqb.appendWhere("id=");
                // The segment is appended as SQL text; the # pattern limits it to digits.
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_DOWNLOADS:
                sqb.setTables("downloads");
                break;
            case URI_TYPE_SINGLE_POSTER_UPLOAD:
                sqb.appendWhere("id=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_POSTER_UPLOAD:
                sqb.setTables("poster_upload");
                break;
            case URI_TYPE_SINGLE_VIDEO_PART_UPLOAD:
                sqb.appendWhere("id=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_VIDEO_PART_UPLOAD:
                sqb.setTables("video_part_upload");
                break;
            case URI_TYPE_SINGLE_SEARCH:
                sqb.appendWhere("rowid=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_SEARCH:
                sqb.setTables("search");
                break;
            case URI_TYPE_SINGLE_SUBJECT:
                sqb.appendWhere("rowid=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_SUBJECT:
                sqb.setTables("subject");
                break;
            case URI_TYPE_SINGLE_PUSH:
                sqb.appendWhere("_id=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_PUSH:
                sqb.setTables("push");
                break;
            case URI_TYPE_SINGLE_FLOW:
                sqb.appendWhere("_id=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_FLOW:
                sqb.setTables("flow");
                break;
            case URI_TYPE_SINGLE_FEED_BACK:
                sqb.appendWhere("msg_id=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_FEED_BACK:
                sqb.setTables("feed_back");
                break;
            case URI_TYPE_SINGLE_ARCHIVES:
                sqb.appendWhere("rowid=");
                sqb.appendWhere(uri.getPathSegments().get(1));
            case URI_TYPE_MULTI_ARCHIVES:
                sqb.setTables("archives");
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The builder ANDs the caller's selection with any appended filter; no grouping or having
        // is applied.
        Cursor ret = sqb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (ret == null) {
            Log.v("QUERY", "query failed!");
        } else if (getContext().getContentResolver() != null) {
            // Ties the cursor to the requested uri, so its content observers fire when
            // notifyChange later reaches that uri.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    /**
     * Single-row cases discard the caller's selection and selectionArgs and update only key=rid,
     * unlike delete, which ANDs the caller's where with the key. Each single-row case then falls
     * through to its collection case, which sets the same table name again and breaks. Collection
     * uris use the caller's selection as given, and a null selection updates every row.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        String rowId;
        // Stays 0 for collection uris; it is only written to the log line after the update.
        long rid = 0;
        switch (match) {
            case URI_TYPE_SINGLE_DOWNLOADS:
                tableName = "downloads";
                rowId = uri.getPathSegments().get(1);
                // parseLong accepts the digit segment, but a number beyond the range of long
                // throws NumberFormatException before any row is updated.
                rid = Long.parseLong(rowId);
                selection = "id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_DOWNLOADS:
                tableName = "downloads";
                break;
            case URI_TYPE_SINGLE_POSTER_UPLOAD:
                tableName = "poster_upload";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_POSTER_UPLOAD:
                tableName = "poster_upload";
                break;
            case URI_TYPE_SINGLE_VIDEO_PART_UPLOAD:
                tableName = "video_part_upload";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_VIDEO_PART_UPLOAD:
                tableName = "video_part_upload";
                break;
            case URI_TYPE_SINGLE_SEARCH:
                tableName = "search";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "rowid=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_SEARCH:
                tableName = "search";
                break;
            case URI_TYPE_SINGLE_SUBJECT:
                tableName = "subject";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "rowid=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_SUBJECT:
                tableName = "subject";
                break;
            case URI_TYPE_SINGLE_PUSH:
                tableName = "push";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "_id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_PUSH:
                tableName = "push";
                break;
            case URI_TYPE_SINGLE_FLOW:
                tableName = "flow";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "_id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_FLOW:
                tableName = "flow";
                break;
            case URI_TYPE_SINGLE_FEED_BACK:
                tableName = "feed_back";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "msg_id=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_FEED_BACK:
                tableName = "feed_back";
                break;
            case URI_TYPE_SINGLE_ARCHIVES:
                tableName = "archives";
                rowId = uri.getPathSegments().get(1);
                rid = Long.parseLong(rowId);
                selection = "rowid=" + rid;
                selectionArgs = null;
            case URI_TYPE_MULTI_ARCHIVES:
                tableName = "archives";
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        int count = db.update(tableName, values, selection, selectionArgs);
        Log.v("UPDATE", "*** notifyChange() rowId: " + rid + " url " + uri);
        if (getContext().getContentResolver() != null) {
            // Notifies the uri as passed, even when no rows changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Accepts only the collection uris of search, subject, flow, feed_back and archives, writing
     * every value set inside one transaction. replace means a row whose primary key already exists
     * is overwritten, e.g. storing a search content that is already present replaces that row's
     * type and time. The returned count is the array size, not a count of rows written.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int length = 0;
        String tableName;
        db.beginTransaction();
        try {
            if (uriType == URI_TYPE_MULTI_SEARCH) {
                tableName = "search";
            } else if (uriType == URI_TYPE_MULTI_SUBJECT) {
                tableName = "subject";
            } else if (uriType == URI_TYPE_MULTI_FLOW) {
                tableName = "flow";
            } else if (uriType == URI_TYPE_MULTI_FEED_BACK) {
                tableName = "feed_back";
            } else if (uriType == URI_TYPE_MULTI_ARCHIVES) {
                tableName = "archives";
            } else {
                // This throw happens inside the try, so the catch below prints it, the empty
                // transaction ends, observers are still notified and 0 is returned; a null values
                // array takes the same path through the NullPointerException on values.length.
                throw new IllegalArgumentException("Cannot insert into URL: " + uri);
            }
            length = values.length;
            for (int i = 0; i < length; i++) {
                db.replace(tableName, null, values[i]);
            }
            // Without this call endTransaction rolls back every row, so an exception that reaches
            // the catch leaves the table as it was before the call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, ending the transaction begun before the try.
            db.endTransaction();
        }

        if (getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return length;
    }

    /**
     * 数据库搭建助理类
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The file is named after the package plus .db. SQLiteOpenHelper compares this version
         * with the one stored in the file: a new file runs onCreate, and a file with a lower
         * stored version runs onUpgrade, so raising this value is how a schema change reaches
         * existing installs.
         */
        public DatabaseHelper(Context context) {
            super(context, context.getPackageName() + ".db", null,
                    20190310);
        }

        /**
         * Every statement uses create table if not exists, which is what lets onUpgrade call this
         * method again on an existing database. A column declared integer primary key becomes the
         * SQLite rowid; search, subject and archives key on text, which is why the provider
         * addresses their rows by rowid.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 下载表
            String create_downloads = String.format("create table if not exists %s (" +
                            "%s integer primary key," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s bigint," +
                            "%s bigint," +
                            "%s integer," +
                            "%s integer," +
                            "%s integer," +
                            "%s text," +
                            "%s text)",
                    "downloads",
                    "id",
                    "download_url",
                    "icon_url",
                    "package_name",
                    "apk_name",
                    "destination_path",
                    "current_bytes",
                    "total_bytes",
                    "state",
                    "start_time",
                    "completed_time",
                    "download_from",
                    "reserve");
            db.execSQL(create_downloads);
            // 海报上传表
            String create_poster_upload = String.format("create table if not exists %s (" +
                            "%s integer primary key," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s integer not null," +
                            "%s integer not null," +
                            "%s integer not null)",
                    "poster_upload",
                    "id",
                    "title",
                    "content",
                    "pictures",
                    "video",
                    "user_id",
                    "section_id",
                    "section_name",
                    "stage",
                    "progress",
                    "create_time");
            db.execSQL(create_poster_upload);

            // 视频上传表
            String create_video_part_upload = String.format("create table if not exists %s (" +
                            "%s integer primary key," +
                            "%s text not null," +
                            "%s bigint," +
                            "%s integer," +
                            "%s text," +
                            "%s text)",
                    "video_part_upload",
                    "id",
                    "video_path",
                    "start_pos",
                    "part_size",
                    "res_id",
                    "md_five");
            db.execSQL(create_video_part_upload);

            // 搜索表
            String create_search = String.format("create table if not exists %s (" +
                            "%s text not null primary key," +
                            "%s text not null," +
                            "%s bigint)",
                    "search",
                    "content",
                    "type",
                    "time");
            // content is the primary key, so bulkInsert's replace turns a repeated search text
            // into an overwrite of the earlier row instead of a new one.
            db.execSQL(create_search);

            // 话题表
            String create_subject = String.format("create table if not exists %s (" +
                            "%s text not null primary key," +
                            "%s text not null," +
                            "%s integer not null," +
                            "%s bigint)",
                    "subject",
                    "subject_id",
                    "content",
                    "type",
                    "time");
            // subject_id is the primary key, so a subject stored again through bulkInsert replaces
            // its earlier row.
            db.execSQL(create_subject);

            // 推送表
            String create_push = String.format("create table if not exists %s (" +
                            "%s integer primary key," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s integer not null," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s integer not null," +
                            "%s bigint)",
                    "push",
                    "_id",
                    "msg",
                    "action",
                    "click",
                    "notice",
                    "results",
                    "user_id",
                    "user_ids",
                    "icon",
                    "title_name",
                    "is_read",
                    "time");
            db.execSQL(create_push);

            // 流量统计表
            String create_flow = String.format("create table if not exists %s (" +
                            "%s integer primary key," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s bigint)",
                    "flow",
                    "_id",
                    "phone",
                    "count",
                    "time");
            db.execSQL(create_flow);

            // 意见反馈表
            String create_feed_back = String.format("create table if not exists %s (" +
                            "%s integer primary key autoincrement," +
                            "%s bigint," +
                            "%s text not null," +
                            "%s text not null," +
                            "%s bigint)",
                    "feed_back",
                    "msg_id",
                    "parent_id",
                    "type",
                    "content",
                    "time");
            // msg_id is autoincrement, so SQLite does not hand out the id of a deleted feedback
            // row again, while bulkInsert can still overwrite a row when msg_id is supplied.
            db.execSQL(create_feed_back);

            // 游戏档案表
            String create_archives = String.format("create table if not exists %s (%s text primary key," +
                            "%s int," +
                            "%s int," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s text," +
                            "%s bigint," +
                            "%s bigint," +
                            "%s integer," +
                            "%s bigint," +
                            "%s bigint," +
                            "%s bigint," +
                            "%s integer," +
                            "%s text," +
                            "%s text)",
                    "archives",
                    "download_url",
                    "game_id",
                    "archive_id",
                    "icon_url",
                    "package_name",
                    "archive_name",
                    "destination_path",
                    "current_bytes",
                    "total_bytes",
                    "status",
                    "start_time",
                    "completed_time",
                    "update_time",
                    "version_code",
                    "version_name",
                    "ext");
            // archives is keyed by download_url; update_time is part of the fresh schema and is
            // added separately for databases coming from 20190309.
            db.execSQL(create_archives);
        }

        /**
         * Only three old versions get special migration steps. Every version then falls through to
         * onCreate, which adds missing tables and leaves existing ones and their data in place.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.v("UPGRADE", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Rebuilds downloads by renaming it to downloads followed by the new version, creating
            // the table again and copying every row across with select *, which relies on the old
            // and new tables having the same columns in the same order; the temporary table is
            // then dropped.
            if (oldVersion == 20170115) {

                String alter_downloads = String.format("ALTER TABLE %s RENAME TO %s",
                        "downloads",
                        "downloads" + newVersion);
                db.execSQL(alter_downloads);

                // 下载相关
                String create_downloads = String.format("create table if not exists %s (" +
                                "%s integer primary key," +
                                "%s text," +
                                "%s text," +
                                "%s text," +
                                "%s text," +
                                "%s text," +
                                "%s BIGINT," +
                                "%s BIGINT," +
                                "%s integer," +
                                "%s integer," +
                                "%s BIGINT," +
                                "%s text," +
                                "%s text)",
                        "downloads",
                        "id",
                        "download_url",
                        "icon_url",
                        "package_name",
                        "apk_name",
                        "destination_path",
                        "current_bytes",
                        "total_bytes",
                        "state",
                        "start_time",
                        "completed_time",
                        "download_from",
                        "reserve");
                db.execSQL(create_downloads);

                String tempTableName = "downloads" + newVersion;
                String sql = "insert into " + "downloads"
                        + " select * from " + tempTableName;
                db.execSQL(sql);

                String deleteSql = "DROP TABLE " + tempTableName;
                db.execSQL(deleteSql);
            } else if (oldVersion == 20180829) {
                String alter_push_icon = String.format("ALTER TABLE %s ADD %s text",
                        "push",
                        "icon");
                db.execSQL(alter_push_icon);
                String alter_push_title_name = String.format("ALTER TABLE %s ADD %s text",
                        "push",
                        "title_name");
                db.execSQL(alter_push_title_name);
                // Each upgrade runs one branch, so a database at 20180829 gets user_ids here and
                // one at 20190309 gets it in the next branch.
                db.execSQL("ALTER TABLE push ADD user_ids text");
            } else if (oldVersion == 20190309) {
                // Adds push.user_ids and archives.update_time, the two columns this version's
                // tables lack compared with onCreate.
                db.execSQL("ALTER TABLE push ADD user_ids text");
                db.execSQL("ALTER TABLE archives ADD update_time bigint");
            }
            onCreate(db);
        }
    }

    /**
     * Returns null when the column lookup or read throws, for example for an unknown column name,
     * so null means either a stored NULL or a read that did not succeed.
     */
    public static String getString(Cursor cursor, String column) {
        String result = null;
        try {
            result = cursor.getString(cursor.getColumnIndex(column));
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * Falls back to -1 on any exception, which a caller cannot tell apart from a stored -1.
     */
    public static int getInt(Cursor cursor, String column) {
        int result = -1;
        try {
            result = cursor.getInt(cursor.getColumnIndex(column));
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    /**
     * Same pattern as getInt with a long fallback of -1, used for bigint columns such as byte
     * counts and times.
     */
    public static long getLong(Cursor cursor, String column) {
        long result = -1L;
        try {
            result = cursor.getLong(cursor.getColumnIndex(column));
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    /**
     * 优化关闭cursor
     */
    public static void closeCursor(Cursor cursor) {
        // Accepts null, so callers can pass a cursor from a query that returned none.
        if (cursor != null) {
            cursor.close();
        }
    }
}
