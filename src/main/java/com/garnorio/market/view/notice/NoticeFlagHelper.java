/*
 * Keeps a show-once flag in the "cover_notice" preferences under "game_detail_attention".
 * consumeNotice reports the flag and then clears it, and clearNotice writes 0.
 */
package com.garnorio.market.view.notice;

import android.content.Context;

import com.garnorio.market.utils.PreferenceHelper;

/**
 * 通知标记处理
 *
 */
public class NoticeFlagHelper {

    /**
     * 获取通知标记并清除通知标记
     *
     * @param context 上下文
     * @return 是否需要显示通知
     */
    public static final boolean consumeNotice(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "cover_notice");
        // The default of 1 means a flag never written reads as "show". Only exactly 1 counts, so
        // the first call returns true and later calls return false unless 1 is written again.
        int show = preferenceHelper.getInt("game_detail_attention", 1);
        boolean flag = show == 1;
        clearNotice(context);
        return flag;
    }


    /**
     * 清除通知标记
     *
     * @param context 上下文
     */
    public final static void clearNotice(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "cover_notice");
        preferenceHelper.putInt("game_detail_attention", 0);
    }

}
