/*
 * Drives DBProvider through the application's ContentResolver. Every table must accept an insert
 * and return the row. The row URI that insert returns must itself be usable to query, update and
 * delete that row. row turns alternating name and value arguments into ContentValues, and first
 * reads one column after asserting that exactly one row exists. Because of that single-row check,
 * each table must hold only the rows this test adds.
 */
package com.garnorio.market.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garnorio.market.MarketApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

    /**
     * Arguments come in name, value pairs, and every value is stored through String.valueOf, so
     * numbers arrive as decimal text, such as 1552000000000L as 1552000000000.
     */
    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * Fails with the URI as the message unless the query yields exactly one row, then reads the
     * column from that row and closes the cursor before returning.
     */
    private static String first(ContentResolver cr, Uri uri, String column) {
        Cursor cursor = cr.query(uri, null, null, null, null);
        assertEquals(uri.toString(), 1, cursor.getCount());
        cursor.moveToFirst();
        String value = DBProvider.getString(cursor, column);
        cursor.close();
        return value;
    }

    @Test
    public void everyTableStoresAndReturnsRows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MarketApplication);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("content://com.yxxinglin.xzid152422.provider/downloads", DBProvider.downloadsUri.toString());

        // uris, rows and checked are parallel arrays: entry i is inserted into uris[i] and read
        // back through column checked[i].
        Uri[] uris = {DBProvider.downloadsUri, DBProvider.posterUploadUri, DBProvider.videoPartUploadUri,
                DBProvider.searchUri, DBProvider.subjectUri, DBProvider.pushUri, DBProvider.flowUri,
                DBProvider.feedBackUri};
        ContentValues[] rows = {
                row("download_url", "http://a/x.apk", "state", 1),
                row("title", "标题", "content", "c", "stage", 0, "progress", 0, "create_time", 1),
                row("video_path", "/v.mp4", "res_id", "r1"),
                row("content", "王者", "type", "game"),
                row("subject_id", "s1", "content", "回复", "type", 1),
                row("msg", "m", "action", "a", "click", 0, "notice", "n", "results", "{}",
                        "user_id", "me", "user_ids", "target", "is_read", 0),
                row("phone", "138", "count", "3"),
                row("type", "1", "content", "反馈")};
        String[] checked = {"download_url", "title", "res_id", "content", "content", "user_ids", "phone", "content"};
        for (int i = 0; i < uris.length; i++) {
            Uri inserted = cr.insert(uris[i], rows[i]);
            // The returned URI must end in a positive id without a leading zero, so an insert that
            // reports 0 or -1 fails here.
            assertTrue(inserted.toString(), inserted.getLastPathSegment().matches("[1-9]\\d*"));
            assertEquals(rows[i].getAsString(checked[i]), first(cr, uris[i], checked[i]));
        }
        // The push row carries both user_id and user_ids, and each must come back with its own
        // value.
        assertEquals("me", first(cr, DBProvider.pushUri, "user_id"));

        // archives are written through bulkInsert, as ArchiveFileDao does, including update_time
        assertEquals(1, cr.bulkInsert(DBProvider.archivesUri, new ContentValues[]{
                row("download_url", "http://a/s.zip", "status", 4, "update_time", 1552000000000L)}));
        // update_time comes back as the text 1552000000000, so the thirteen-digit value is stored
        // without loss.
        assertEquals("1552000000000", first(cr, DBProvider.archivesUri, "update_time"));

        // Update and delete by selection report how many rows they touched: 1 for the single
        // match, after which the flow table is empty.
        assertEquals(1, cr.update(DBProvider.downloadsUri, row("state", 3), "download_url = ?",
                new String[]{"http://a/x.apk"}));
        assertEquals("3", first(cr, DBProvider.downloadsUri, "state"));
        assertEquals(1, cr.delete(DBProvider.flowUri, "phone = ?", new String[]{"138"}));
        assertEquals(0, cr.query(DBProvider.flowUri, null, null, null, null).getCount());
    }

    @Test
    public void rowUriFromInsertReadsUpdatesAndDeletesThatRow() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Uri[] uris = {DBProvider.searchUri, DBProvider.subjectUri, DBProvider.pushUri, DBProvider.flowUri,
                DBProvider.feedBackUri, DBProvider.archivesUri};
        ContentValues[] rows = {
                row("content", "原神", "type", "game"),
                row("subject_id", "s2", "content", "回复", "type", 1),
                row("msg", "m", "action", "a", "click", 0, "notice", "n", "results", "{}", "user_id", "me", "is_read", 0),
                row("phone", "139", "count", "3"),
                row("type", "1", "content", "反馈"),
                row("download_url", "http://a/t.zip", "status", 4)};
        // For each table, the returned row URI addresses exactly that row: the query sees one row,
        // and update and delete each report 1.
        for (int i = 0; i < uris.length; i++) {
            Uri inserted = cr.insert(uris[i], rows[i]);
            Cursor cursor = cr.query(inserted, null, null, null, null);
            assertEquals(inserted.toString(), 1, cursor.getCount());
            cursor.close();
            assertEquals(inserted.toString(), 1, cr.update(inserted, rows[i], null, null));
            assertEquals(inserted.toString(), 1, cr.delete(inserted, null, null));
        }
    }
}
