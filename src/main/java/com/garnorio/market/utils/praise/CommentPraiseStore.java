/*
 * Remembers locally which comments a user has liked, as boolean flags in the private
 * comment_praise preferences file.
 */
package com.garnorio.market.utils.praise;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地记录用户已点赞的评论
 */
public class CommentPraiseStore {

    private static final String PREFS_NAME = "comment_praise";

    /**
     * 用户是否已点赞该评论
     */
    public static boolean hasPraised(Context context, String targetId, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(userId + "_" + targetId, false);
    }

    /**
     * 保存用户对该评论的点赞
     */
    public static void savePraise(Context context, String targetId, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Key is userId_targetId, for example u1_c9; only true is ever written here, and commit
        // writes synchronously on the calling thread.
        prefs.edit().putBoolean(userId + "_" + targetId, true).commit();
    }
}
