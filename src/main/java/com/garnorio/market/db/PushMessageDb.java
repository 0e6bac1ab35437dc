/*
 * Reads and writes push messages through the content provider at DBProvider.pushUri. insertMessage
 * stores a PushMessage tagged with the current user id as unread, queryMessages and readMessage
 * turn rows back into PushMessage objects, and markRead, markAllRead and the count methods update
 * or count rows. Most of these share the visibility filter from buildSelection. That filter leaves
 * out the three reply actions, shows broadcast-type actions to everyone, and shows other actions
 * only to the current user. Reply actions are counted and marked read per user in separate
 * selections.
 */
package com.garnorio.market.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.garnorio.market.utils.push.PushMessage;
import com.garnorio.market.utils.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageDb {

    /**
     * 查询消息，按时间降序排列
     */
    public static Cursor queryMessages(ContentResolver resolver, String column) {
        // Returns the rows visible under buildSelection, newest first by the time stored at
        // insert.
        return resolver.query(DBProvider.pushUri, null, buildSelection(), null,
                PushMessageDb.PushMessageColumes.TIME + " DESC");
    }

    /**
     * 获取条件
     * 登录用户：可以收到自己的消息以及所有用户的消息
     * 未登录用户：可以收到所有用户的消息
     */
    private static String buildSelection() {
        // Joins three parts with "and". First, it excludes the three reply actions. Then a row
        // matches either if user_id equals the current user and its action is none of the seven
        // broadcast actions, or if its action is one of those seven whatever its user. For
        // example, with the current user "9", a 'common_link' row saved for user "5" is shown, but
        // a row with any other action saved for "5" is not. The user id is spliced into the SQL as
        // quoted text.
        return PushMessageDb.PushMessageColumes.ACTION + " != 'action_reply_subject' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_reply_user' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'reply_game_comment' and ((" + PushMessageDb.PushMessageColumes.USER_ID + " = '" + UserManager.getInstance().getUserId() + "' and (" + PushMessageDb.PushMessageColumes.ACTION + " != 'action_game' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_subject' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_forum_subject_recommend' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_topic_recommend' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_shop_recommend' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'action_recommend_user_set' and " + PushMessageDb.PushMessageColumes.ACTION + " != 'common_link')) or (" + PushMessageDb.PushMessageColumes.ACTION + " = 'action_game' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_subject' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_forum_subject_recommend' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_topic_recommend' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_shop_recommend' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_recommend_user_set' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'common_link'))";
    }

    /**
     * 添加一条记录
     *
     * @param context
     * @param pushMessage
     */
    public static void insertMessage(Context context, PushMessage pushMessage) {
        // Ignores a null message, so nothing is inserted.
        if (pushMessage == null) {
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        // Turns every text field that is null or empty into "", so these columns never hold null.
        // TIME is the moment of insertion, and it drives the DESC ordering in queryMessages.
        ContentValues values = new ContentValues();
        // 文本信息
        values.put(PushMessageColumes.MSG,
                TextUtils.isEmpty(pushMessage.msg) ? "" : pushMessage.msg);

        // 消息类型
        values.put(PushMessageColumes.ACTION,
                TextUtils.isEmpty(pushMessage.action) ? "" : pushMessage.action);

        // 是否点击
        values.put(PushMessageColumes.CLICK, pushMessage.click ? 1 : 0);

        // 通知内容
        values.put(PushMessageColumes.NOTICE,
                TextUtils.isEmpty(pushMessage.notice) ? "" : pushMessage.notice);

        // 额外信息
        values.put(PushMessageColumes.RESULTS,
                TextUtils.isEmpty(pushMessage.results) ? "" : pushMessage.results);

        // 发给谁的消息
        values.put(PushMessageColumes.USER_IDS,
                TextUtils.isEmpty(pushMessage.userId) ? "" : pushMessage.userId);

        // 是否已读
        values.put(PushMessageColumes.IS_READ, 0);

        // 时间
        values.put(PushMessageColumes.TIME, System.currentTimeMillis());

        // 此条消息属于哪位用户(如果userId是空的则表示所有人都能收到，如果已登录，那么表示此条消息只有此用户拥有，未登录时userId为空)
        values.put(PushMessageColumes.USER_ID, userId);
        // 消息默认图
        values.put(PushMessageDb.PushMessageColumes.ICON, TextUtils.isEmpty(pushMessage.icon) ? "" : pushMessage.icon);
        // 消息标题
        values.put(PushMessageColumes.TITLE_NAME, TextUtils.isEmpty(pushMessage.titleName) ? "" : pushMessage.titleName);

        context.getContentResolver().insert(DBProvider.pushUri, values);
    }

    /**
     * 读出一条信息
     *
     * @param cursor
     * @return
     */
    public static PushMessage readMessage(Cursor cursor) {
        // Starts from a PushMessage built on an empty JSON object, then overwrites its fields from
        // the cursor columns. message.userId is filled from the USER_ID owner column, not from
        // USER_IDS, where insertMessage put pushMessage.userId.
        PushMessage message = new PushMessage(new JSONObject());
        // id
        message.id = DBProvider.getInt(cursor,
                PushMessageColumes._ID);
        // 文本信息
        message.msg = DBProvider.getString(cursor, PushMessageColumes.MSG);
        // 消息类型
        message.action = DBProvider.getString(cursor,
                PushMessageColumes.ACTION);
        // 是否点击
        message.click = DBProvider.getInt(cursor,
                PushMessageColumes.CLICK) == 1;
        // 通知内容
        message.notice = DBProvider.getString(cursor,
                PushMessageColumes.NOTICE);
        // 消息属于哪个账号
        message.userId = DBProvider.getString(cursor,
                PushMessageColumes.USER_ID);
        // 是否已读
        message.isRead = DBProvider.getInt(cursor, PushMessageColumes.IS_READ);
        // 额外信息
        message.results = DBProvider.getString(cursor,
                PushMessageColumes.RESULTS);

        // 消息默认图
        message.icon = DBProvider.getString(cursor, PushMessageColumes.ICON);

        // 消息标题
        message.titleName = DBProvider.getString(cursor, PushMessageColumes.TITLE_NAME);

        // Parses results as JSON. getString throws when a key is missing, so with "" or JSON
        // lacking object_id both fields stay unset. With object_id present but object_title
        // missing, only objectId is set. The exception is printed and the message is still
        // returned.
        try {
            JSONObject details = new JSONObject(message.results);
            message.objectId = details.getString("object_id");
            message.objectTitle = details.getString("object_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }


    /**
     * 标记为已读
     *
     * @param markType
     */
    public static void markRead(Context context, int markType) {
        // Type 0 marks read every row visible under buildSelection. Type 1 marks the current
        // user's reply_game_comment rows, and type 2 marks their action_reply_subject and
        // action_reply_user rows. Types 1 and 2 do nothing when not logged in, and any other value
        // does nothing. The same numbers are the keys of countUnreadByType's map.
        if (markType == 0) {
            ContentValues valuesAll = new ContentValues();
            valuesAll.put(PushMessageDb.PushMessageColumes.IS_READ, 1);
            context.getContentResolver().update(DBProvider.pushUri, valuesAll, buildSelection(), null);
        } else if (markType == 1) {
            if (UserManager.getInstance().isLogin()) {
                String userId = UserManager.getInstance().getUserId();
                ContentValues valuesGame = new ContentValues();
                valuesGame.put(PushMessageDb.PushMessageColumes.IS_READ, 1);
                // Here the user id is passed as a bound argument instead of being spliced into the
                // SQL.
                context.getContentResolver().update(DBProvider.pushUri, valuesGame, PushMessageDb.PushMessageColumes.USER_ID + " = ? and (" + PushMessageDb.PushMessageColumes.ACTION + " = 'reply_game_comment')", new String[]{String.valueOf(userId)});
            }
        } else if (markType == 2) {
            if (UserManager.getInstance().isLogin()) {
                String userId = UserManager.getInstance().getUserId();
                ContentValues valuesCircle = new ContentValues();
                valuesCircle.put(PushMessageDb.PushMessageColumes.IS_READ, 1);
                context.getContentResolver().update(DBProvider.pushUri, valuesCircle, PushMessageDb.PushMessageColumes.USER_ID + " = ? and (" + PushMessageDb.PushMessageColumes.ACTION + " = 'action_reply_subject' or " + PushMessageDb.PushMessageColumes.ACTION + " = 'action_reply_user')", new String[]{String.valueOf(userId)});
            }
        }
    }

    /**
     * 获取未读消息的数量
     *
     * @param context
     * @param userId
     * @return
     */
    public static int countUnread(Context context, String userId) {

        //我的回复
        String myReplyCountSql = PushMessageDb.PushMessageColumes.USER_ID + " = '" + userId + "' and (" +
                PushMessageDb.PushMessageColumes.ACTION + "\t= 'action_reply_user' or " +
                PushMessageDb.PushMessageColumes.ACTION + "\t= 'reply_game_comment' or " +
                PushMessageDb.PushMessageColumes.ACTION + " = 'action_reply_subject')";

        // Counts unread rows that are either the given user's three reply actions or visible under
        // buildSelection. buildSelection excludes those reply actions, so the two sets never
        // overlap and no row is counted twice. The tab before "=" is plain whitespace to SQL.
        return countRows(context, PushMessageDb.PushMessageColumes.IS_READ + " = 0 and ((" + myReplyCountSql
                + ") or (" + buildSelection() + "))");
    }

    /**
     * 按类型获取未读消息的数量
     *
     * @param context
     * @param userId
     * @return
     */
    public static Map<Integer, Integer> countUnreadByType(Context context, String userId) {
        //全部
        String buildSelection = buildSelection();
        // Key 0 counts unread rows visible under buildSelection, which always uses the current
        // user, not the userId argument.
        String unreadMessageCountSql = PushMessageDb.PushMessageColumes.IS_READ + " = 0" + " and " + buildSelection;

        //我的评论
        String myReplyGameCommentCountSql = PushMessageDb.PushMessageColumes.IS_READ + " = 0" + " and " + PushMessageDb.PushMessageColumes.USER_ID + " = '" + userId + "' and (" +
                PushMessageDb.PushMessageColumes.ACTION + "\t= 'reply_game_comment')";
        //游戏回复
        String myCircleReplyCountSql = PushMessageDb.PushMessageColumes.IS_READ + " = 0" + " and " + PushMessageDb.PushMessageColumes.USER_ID + " = '" + userId + "' and (" +
                PushMessageDb.PushMessageColumes.ACTION + "\t= 'action_reply_user' or " +
                PushMessageDb.PushMessageColumes.ACTION + " = 'action_reply_subject')";


        //全部
        int unreadMessageCount = countRows(context, unreadMessageCountSql);
        //我的评论
        int myReplyGameCommentCount = countRows(context, myReplyGameCommentCountSql);
        //游戏回复
        int myCircleReplyCount = countRows(context, myCircleReplyCountSql);
        // With userId equal to the current user, countUnread equals the sum of these three values.
        // For example, 4 visible unread, 2 reply_game_comment and 1 subject reply give {0:4, 1:2,
        // 2:1}, and countUnread returns 7.
        Map<Integer, Integer> messageReplyUnreadCountMap = new HashMap<>();
        messageReplyUnreadCountMap.put(0, unreadMessageCount);
        messageReplyUnreadCountMap.put(1, myReplyGameCommentCount);
        messageReplyUnreadCountMap.put(2, myCircleReplyCount);
        return messageReplyUnreadCountMap;
    }

    /**
     * 统计指定sql的行数
     *
     * @param selection
     * @return
     */
    private static int countRows(Context context, String selection) {
        // Loads the matching rows only to read getCount, then closes the cursor. The result is 0
        // when the provider returns a null cursor.
        Cursor cursor = context.getContentResolver().query(DBProvider.pushUri, null, selection, null, null);
        int result = 0;
        if (cursor != null) {
            result = cursor.getCount();
            cursor.close();
        }
        return result;
    }

    /**
     * 将消息标记为已读
     *
     * @param resolver
     * @param column
     */
    public static void markAllRead(ContentResolver resolver, String column) {
        ContentValues values = new ContentValues();
        values.put(PushMessageColumes.IS_READ, 1);
        // Marks read every row whose action is not one of the three reply actions, for all users.
        // markRead type 0 instead limits the update with buildSelection.
        resolver.update(DBProvider.pushUri, values,
                PushMessageColumes.ACTION + " != 'action_reply_subject' and " + PushMessageColumes.ACTION + " != 'action_reply_user' and " + PushMessageColumes.ACTION + " != 'reply_game_comment'",
                null);
    }

    /**
     * 推送信息
     */
    public static class PushMessageColumes implements BaseColumns {
        // 消息内容
        public static final String MSG = "msg";
        // 消息对应的跳转动作
        public static final String ACTION = "action";
        // 是否点击过
        public static final String CLICK = "click";
        // 通知内容
        public static final String NOTICE = "notice";

        // 发给谁的信息，为空时表示每个用户都收得到，只有已登录时才能收到
        public static final String USER_IDS = "user_ids";

        // 该条信息是否已读
        public static final String IS_READ = "is_read";

        // 该条信息的时间
        public static final String TIME = "time";

        // 额外属性
        public static final String RESULTS = "results";

        // 标记信息属于哪个用户
        public static final String USER_ID = "user_id";

        // 消息图标
        public static final String ICON = "icon";

        // 消息标题
        public static final String TITLE_NAME = "title_name";
    }
}
