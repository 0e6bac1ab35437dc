/*
 * Checks that SearchHistoryDb keeps search texts per type with the newest first, deletes one text
 * on request and clears everything. Each query's cursor is read out into a semicolon-joined string
 * for comparison.
 */
package com.garnorio.market.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDbTest {

    /**
     * Appends each row's CONTENT and a ';' and closes the cursor, so an empty result gives "".
     */
    private static String contents(Cursor cursor) {
        StringBuilder sb = new StringBuilder();
        while (cursor.moveToNext()) {
            sb.append(DBProvider.getString(cursor, SearchHistoryDb.SearchHistoryColumes.CONTENT)).append(';');
        }
        cursor.close();
        return sb.toString();
    }

    @Test
    public void historyIsKeptPerTypeNewestFirst() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        SearchHistoryDb.insert(cr, "王者荣耀", "game");
        // The short sleeps keep the insert times apart, so the newest-first order does not depend
        // on ties.
        Thread.sleep(5);
        SearchHistoryDb.insert(cr, "攻略", "subject");
        Thread.sleep(5);
        SearchHistoryDb.insert(cr, "原神", "game");
        Thread.sleep(5);
        // searching the same text again moves it to the top instead of adding a row
        SearchHistoryDb.insert(cr, "王者荣耀", "game");
        // For "game" the repeated 王者荣耀 now comes before 原神, and 攻略 appears only under "subject".
        assertEquals("王者荣耀;原神;", contents(SearchHistoryDb.queryByType(cr, "game")));
        assertEquals("攻略;", contents(SearchHistoryDb.queryByType(cr, "subject")));

        SearchHistoryDb.deleteByContent(cr, "原神");
        assertEquals("王者荣耀;", contents(SearchHistoryDb.queryByType(cr, "game")));
        // clear empties every type, and the "subject" query shows it.
        SearchHistoryDb.clear(cr);
        assertEquals("", contents(SearchHistoryDb.queryByType(cr, "subject")));
    }
}
