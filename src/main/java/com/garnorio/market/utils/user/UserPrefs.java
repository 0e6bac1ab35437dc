/*
 * Reads and writes the session token, user id and cached profile JSON as strings in the private
 * "User" preferences, returning "" when a key is absent so callers can use isEmpty checks. Every
 * write uses commit(), which finishes the disk write before returning, and clearUser wipes the
 * whole file.
 */
package com.garnorio.market.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences utils for user sessions and caches
 */
public class UserPrefs {

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("user_token", token).commit();
    }

    public static String getToken(Context context) {
        SharedPreferences users = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        String token = users.getString("user_token", "");
        return token;
    }

    public static void saveUserInfo(Context context, String detail) {
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("user_info", detail).commit();
    }

    public static String getUserInfo(Context context) {
        SharedPreferences user = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        String detail = user.getString("user_info", "");
        return detail;
    }

    public static void saveUserId(Context context, String id) {
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("user_id", id).commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences users = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        String id = users.getString("user_id", "");
        return id;
    }

    public static void clearUser(Context context) {
        context.getSharedPreferences("User", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    public static boolean shouldShowChgPwd(Context context, String userId) {
        // The flag lives in its own preferences file, so clearUser at logout does not reset it.
        SharedPreferences sp = context.getSharedPreferences("need_show_chg_pwd", Context.MODE_PRIVATE);
        String key = "need_show_chg_pwd_" + userId;
        // A missing key reads as 0, meaning not yet shown: the first call for userId "42" returns
        // true and stores 1, and every later call for "42" returns false.
        final boolean needShow = sp.getInt(key, 0) == 0;
        if (needShow) {
            sp.edit().putInt(key, 1).commit();
        }
        return needShow;
    }

}
