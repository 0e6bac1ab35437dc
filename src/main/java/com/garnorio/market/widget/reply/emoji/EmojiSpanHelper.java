/*
 * Turns tags of the form [*$emoji_letters*$] into image spans drawn with the drawables
 * EmojiManager loaded. parseEmoji builds a new SpannableString from whole text, while
 * applyEmojiSpans marks a changed range of an Editable in place at a fixed 20dp size. Both share
 * the pattern and loadEmojiDrawable, and a tag whose key has no drawable stays plain text.
 */
package com.garnorio.market.widget.reply.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.garnorio.market.utils.reply.emoji.EmojiSpan;
import com.garnorio.util.DensityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiSpanHelper {

    /**
     * Only lowercase letters may follow emoji_, so a tag containing digits or capitals is never
     * replaced.
     */
    private static Pattern emojiPattern = Pattern.compile("\\[\\*\\$emoji_[a-z]*\\*\\$]");

    public static SpannableString parseEmoji(Context context,
                                             CharSequence source,
                                             int emojiSize) {
        // Same as the four-argument form with centering turned off.
        return parseEmoji(context, source, emojiSize, false);
    }

    public static SpannableString parseEmoji(Context context,
                                             CharSequence source,
                                             int emojiSize,
                                             boolean centered) {
        // Null or empty input yields an empty SpannableString.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        SpannableString spannable = new SpannableString(source);
        Matcher m = emojiPattern.matcher(source);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // 去掉首尾的 "[*$" 和 "*$]"
            String key = source.toString().substring(start + 3, end - 3);
            Drawable drawable = loadEmojiDrawable(context, key, emojiSize);
            if (null != drawable) {
                EmojiSpan span = new EmojiSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                span.setCentered(centered);
                // The span covers the whole tag, so the raw text stays in the string but is drawn
                // as the image; the exclusive flags keep text typed at either edge outside the
                // span.
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    public static void applyEmojiSpans(Context context,
                                       Editable editable,
                                       int start,
                                       int count,
                                       boolean fromUser) {
        // Scans only [start, start + count). It does nothing when the count is zero or the range
        // runs past the end.
        if (0 < count && editable.length() >= start + count) {
            CharSequence source = editable.subSequence(start, start + count);
            Matcher m = emojiPattern.matcher(source);
            while (m.find()) {
                // Match offsets are relative to the subsequence, so start is added to map them
                // back onto the Editable.
                int s = start + m.start();
                int e = start + m.end();
                String key = editable.subSequence(s + 3, e - 3).toString();
                int emojiSize = DensityUtil.dpToPx(context, 20.0F);
                Drawable drawable = loadEmojiDrawable(context, key, emojiSize);
                if (null != drawable) {
                    editable.setSpan(new EmojiSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                            s,
                            e,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Scales to a height of size while keeping the aspect ratio: a 64 by 48 image at size 60 gets
     * bounds of 80 by 60, and a size of 0 or less keeps the intrinsic size. An unknown key gives a
     * null drawable whose first call throws, so null is returned.
     */
    private static Drawable loadEmojiDrawable(Context context, String key, int size) {
        Drawable drawable = null;
        try {
            drawable = EmojiManager.getInstance().getSecondaryDrawable(key);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (0 < size) {
                width = size * width / height;
                height = size;
            }
            drawable.setBounds(0, 0, width, height);
        } catch (Exception e) {
            drawable = null;
        }
        return drawable;
    }
}
