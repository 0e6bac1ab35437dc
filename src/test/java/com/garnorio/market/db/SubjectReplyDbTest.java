/*
 * Checks that SubjectReplyDb keeps one unsent reply draft per subject id. A second insert for the
 * same subject replaces the first, the newest row comes first in queryAll, and clear removes all
 * rows.
 */
package com.garnorio.market.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectReplyDbTest {

    @Test
    public void unsentRepliesAreBackedUpPerSubject() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SubjectReplyDb.insert(context.getContentResolver(), "101", "草稿一", 1);
        // The sleeps keep the insert times distinct, so the order of rows is fixed.
        Thread.sleep(5);
        SubjectReplyDb.insert(context.getContentResolver(), "202", "草稿二", 2);
        Thread.sleep(5);
        SubjectReplyDb.insert(context.getContentResolver(), "101", "草稿一改", 1);

        Cursor cursor = SubjectReplyDb.queryAll(context.getContentResolver());
        // Three inserts over two subject ids leave two rows.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Subject 101, written last, is the first row and holds its newer text.
        assertEquals("101", DBProvider.getString(cursor, SubjectReplyDb.SubjectReplyColumns.SUBJECT_ID));
        assertEquals("草稿一改", DBProvider.getString(cursor, SubjectReplyDb.SubjectReplyColumns.CONTENT));
        cursor.close();

        // Unlike the other calls, clear takes a Context rather than a ContentResolver.
        SubjectReplyDb.clear(context);
        assertEquals(0, SubjectReplyDb.queryAll(context.getContentResolver()).getCount());
    }
}
