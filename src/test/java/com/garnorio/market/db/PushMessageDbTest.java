/*
 * Checks the push-message inbox in PushMessageDb: messages are inserted from push JSON, listed
 * through a cursor, counted as unread per user and per type, and marked read. The steps must run
 * in this order, because the login state held by the UserManager singleton decides which user
 * later messages and counts belong to.
 */
package com.garnorio.market.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import com.garnorio.market.utils.push.PushMessage;
import com.garnorio.market.utils.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps one push as JSON with an action, a target user id and a results string whose
     * object_title, 王者, each row read back must carry.
     */
    private void push(String action, String target) throws Exception {
        PushMessageDb.insertMessage(context, new PushMessage(new JSONObject().put("action", action).put("user_id", target)
                .put("results", "{\"object_id\":\"12\",\"object_title\":\"王者\"}")));
    }

    /**
     * Unread count of one type for user 1001, taken by index from what countUnreadByType returns.
     */
    private int unread(int type) {
        return PushMessageDb.countUnreadByType(context, "1001").get(type);
    }

    @Test
    public void inboxCountsAndMarksRead() throws Exception {
        push("system_notice", "");           // 未登录时收到
        // Signing in here means the four pushes that follow are stored while user 1001 is logged
        // in.
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
        push("action_game", "2002");
        push("system_notice", "1001");
        push("action_reply_user", "1001");
        push("reply_game_comment", "1001");

        Cursor cursor = PushMessageDb.queryMessages(context.getContentResolver(), null);
        // Only two of the five inserted messages come back from the query with a null argument.
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            PushMessage message = PushMessageDb.readMessage(cursor);
            assertEquals("1001", message.userId);
            assertEquals("王者", message.objectTitle);
            if (message.action.equals("action_game")) {
                // The push's own target stays in the USER_IDS column, while readMessage reports
                // the signed-in user as userId.
                assertEquals("2002", DBProvider.getString(cursor, PushMessageDb.PushMessageColumes.USER_IDS));
            }
        }
        cursor.close();

        assertEquals(4, PushMessageDb.countUnread(context, "1001"));
        // The four unread messages split as two of type 0 and one each of types 1 and 2.
        assertEquals("2 1 1", unread(0) + " " + unread(1) + " " + unread(2));
        PushMessageDb.markRead(context, 1);
        PushMessageDb.markAllRead(context.getContentResolver(), null);
        // After markRead(context, 1) and markAllRead with a null argument, only the type-2 message
        // is still unread.
        assertEquals("0 0 1", unread(0) + " " + unread(1) + " " + unread(2));
        assertEquals(1, PushMessageDb.countUnread(context, "1001"));
        UserManager.getInstance().logout();
        // Once logged out, the count for an empty user id is zero.
        assertEquals(0, PushMessageDb.countUnread(context, ""));
    }
}
