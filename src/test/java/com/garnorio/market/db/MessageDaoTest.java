/*
 * Stores feedback comments through MessageDao and checks paging, replacement by message id,
 * insertion and deletion. Rows come back newest comment time first. A page holds ten rows from the
 * given offset. The second test checks that getAnotherMsgId leaves no registered observer behind.
 */
package com.garnorio.market.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import com.garnorio.market.bean.settings.FeedbackCommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    /**
     * Each comment uses its feedbackId as the message id; the test gives it a time of 1000 ms per
     * id, so a larger id is also a newer row.
     */
    private static FeedbackCommentBean comment(int id, String text, long time) {
        FeedbackCommentBean bean = new FeedbackCommentBean();
        bean.feedbackId = id;
        bean.comment = text;
        bean.commentTime = time;
        bean.reply = "0";
        return bean;
    }

    @Test
    public void feedbackMessagesArePagedNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        List<FeedbackCommentBean> beans = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            beans.add(comment(i, "留言" + i, 1000L * i));
        }
        MessageDao.insertAll(context, beans);

        // Twelve rows split into a page of ten from offset 0, starting with the newest, and a page
        // of two from offset 10, ending with the oldest.
        Cursor page = MessageDao.queryPage(context, 0);
        assertEquals(10, page.getCount());
        page.moveToFirst();
        assertEquals("留言12", DBProvider.getString(page, "content"));
        page.close();
        page = MessageDao.queryPage(context, 10);
        assertEquals(2, page.getCount());
        page.moveToLast();
        assertEquals("留言1", DBProvider.getString(page, "content"));
        page.close();

        // Row 3 is rewritten as message 99 at 50000, message 100 at 60000 is added and row 5 is
        // removed, so the count stays 12 and the two newest are 100 then 99.
        MessageDao.updateByMsgId(context, comment(99, "已发送", 50000L), 3);
        MessageDao.insert(context, comment(100, "新留言", 60000L));
        MessageDao.deleteByMsgId(context, 5);
        Cursor all = MessageDao.queryAll(context);
        assertEquals(12, all.getCount());
        all.moveToFirst();
        assertEquals(100, DBProvider.getInt(all, "msg_id"));
        all.moveToNext();
        assertEquals("已发送", DBProvider.getString(all, "content"));
        assertEquals(99, DBProvider.getInt(all, "msg_id"));
        all.close();
    }

    @Test
    public void anotherMsgIdIsAnotherRowAndItsCursorsAreClosed() {
        Context context = RuntimeEnvironment.getApplication();
        MessageDao.insertAll(context, Arrays.asList(comment(1, "a", 1000L), comment(2, "b", 2000L), comment(3, "c", 3000L)));
        int observers = shadowOf(context.getContentResolver()).getContentObservers(DBProvider.feedBackUri).size();
        // With messages 1, 2 and 3 stored, asking for an id other than 2 yields 1, and the
        // observer count must not grow, showing its cursors were closed.
        assertEquals(1, MessageDao.getAnotherMsgId(context, 2));
        assertEquals(observers, shadowOf(context.getContentResolver()).getContentObservers(DBProvider.feedBackUri).size());
    }
}
