/*
 * Wraps text in one span for font size and one for color, both covering the whole string.
 */
package com.garnorio.market.utils.span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 指定字号和颜色的文字
 */
public class MeasureSizeAndColorSpan {

    /**
     * @param sizeSp 字号（sp）
     * @param color  颜色
     */
    public static CharSequence createSpan(Context context, String text, int sizeSp, int color) {
        SpannableString ss = new SpannableString(text);
        // true marks the size as density-independent units rather than raw pixels; the exclusive
        // flags keep text inserted at either end unstyled.
        ss.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
