/*
 * Stores feedback messages at DBProvider.feedBackUri. Single and bulk inserts and the update all
 * map a FeedbackCommentBean onto the same five columns. The two queries hand back raw cursors
 * sorted newest first, and the msg_id helpers find, replace or delete rows by that id. The write
 * methods swallow exceptions, while the two cursor queries let them reach the caller.
 */
package com.garnorio.market.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnorio.market.bean.settings.FeedbackCommentBean;

import java.util.List;

/**
 * 消息列表的数据库操作
 */
public class MessageDao {

    /**
     * 动态分页查询数据
     */
    public static Cursor queryPage(Context context, int offset) {
        // offset is the number of rows skipped, and the page size is fixed at 10. Example:
        // offset = 20 returns the 21st to 30th newest messages. The LIMIT text travels inside the
        // sort order. The caller owns the returned cursor and must close it.
        Uri uri = DBProvider.feedBackUri;
        String sortOrder = "time DESC limit 10 OFFSET  " + offset;
        return context.getContentResolver().query(uri, null, null, null, sortOrder);
    }

    /**
     * 查询全部的消息记录
     */
    public static Cursor queryAll(Context context) {
        // 获取所有的记录
        Uri uri = DBProvider.feedBackUri;
        // Unlike queryPage there is no limit, so every row comes back; the caller must close the
        // cursor.
        String sortOrder = "time DESC ";
        return context.getContentResolver().query(uri, null, null, null, sortOrder);
    }

    /**
     * 存储
     */
    public static void insert(Context context, FeedbackCommentBean bean) {
        try {
            Uri uri = DBProvider.feedBackUri;
            ContentValues values = new ContentValues();
            // The bean fields map to columns as feedbackId to msg_id, reply to type, comment to
            // content and commentTime to time; insertAll and updateByMsgId use the same mapping.
            values.put("msg_id", bean.feedbackId);
            values.put("parent_id", bean.parentId);
            values.put("type", bean.reply);
            values.put("content", bean.comment);
            values.put("time", bean.commentTime);
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param beans 存储一组FeedbackCommentBean数据
     */
    public static void insertAll(Context context, List<FeedbackCommentBean> beans) {
        try {
            Uri uri = DBProvider.feedBackUri;
            // The array is sized from the list and sent in one bulkInsert call; an empty list
            // sends an empty array, and a null list throws inside the try and is printed.
            ContentValues[] values = new ContentValues[beans.size()];
            for (int i = 0; i < beans.size(); i++) {
                FeedbackCommentBean bean = beans.get(i);
                ContentValues value = new ContentValues();
                value.put("msg_id", bean.feedbackId);
                value.put("parent_id", bean.parentId);
                value.put("content", bean.comment);
                value.put("type", bean.reply);
                value.put("time", bean.commentTime);
                values[i] = value;
            }
            context.getContentResolver().bulkInsert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据msg_id和传递的对象更新该数据信息
     */
    public static void updateByMsgId(Context context, FeedbackCommentBean bean, long msgId) {
        try {
            Uri uri = DBProvider.feedBackUri;
            ContentValues values = new ContentValues();
            // msg_id is also rewritten from the bean, so the row selected by the msgId argument
            // can end up with a different msg_id.
            values.put("msg_id", bean.feedbackId);
            values.put("parent_id", bean.parentId);
            values.put("content", bean.comment);
            values.put("type", bean.reply);
            values.put("time", bean.commentTime);
            String where = "msg_id = ? ";
            String[] whereValue = new String[]{String.valueOf(msgId)};
            // Every row with the given msg_id receives these values; failures are ignored without
            // logging.
            context.getContentResolver().update(uri, values, where, whereValue);
        } catch (Exception e) {
        }
    }


    /**
     * 根据msg_id来获取另一个msg_id数据
     */
    public static int getAnotherMsgId(Context context, int msgId) {
        // If msgId exists, returns the smallest msg_id other than msgId. Otherwise, when it is the
        // only row, or on any error, msgId comes back unchanged.
        try {
            Uri uri = DBProvider.feedBackUri;
            // 查询该msg_id是否存在
            String[] rows = new String[]{"msg_id"};
            String where = "msg_id = ? ";
            String[] whereValues = new String[]{String.valueOf(msgId)};
            // The first query only checks that msgId exists; if it does not, the cursor is closed
            // below and msgId is returned as passed.
            Cursor cursor = context.getContentResolver().query(uri, rows, where, whereValues, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String[] rows2 = new String[]{"msg_id"};
                    String where2 = "msg_id != ? ";
                    String[] whereValues2 = new String[]{String.valueOf(msgId)};
                    // Ascending order makes the first row the smallest remaining id. Example: ids
                    // 3, 5 and 9 with msgId 5 give 3.
                    String sortOrder = "msg_id ASC";
                    // The existence cursor is closed before the variable is reassigned, so the
                    // close below releases only the second cursor.
                    cursor.close();
                    cursor = context.getContentResolver().query(uri, rows2,
                            where2, whereValues2, sortOrder);
                    if (cursor.moveToFirst()) {
                        msgId = DBProvider.getInt(cursor, "msg_id");
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return msgId;
    }

    /**
     * 根据msgId删除某条记录
     */
    public static void deleteByMsgId(Context context, int msgId) {
        try {
            Uri uri = DBProvider.feedBackUri;
            String where = "msg_id = ? ";
            String[] whereValue = new String[]{String.valueOf(msgId)};
            // Every row with that msg_id is removed; an exception is swallowed.
            context.getContentResolver().delete(uri, where, whereValue);
        } catch (Exception e) {
        }
    }

}
