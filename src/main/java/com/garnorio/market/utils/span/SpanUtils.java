/*
 * Static factories that wrap a string or drawable in a single span covering the whole text: a
 * foreground color, a rounded background, or a centered image. Dimensions are converted from dp
 * through the application instance. That is why only the image and red-highlight helpers need a
 * Context.
 */
package com.garnorio.market.utils.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.widget.CenteredImageSpan;
import com.garnorio.market.widget.span.RoundBackgroundSpan;
import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

/**
 * Span相关工具类
 */
public class SpanUtils {

    /**
     * 创建带色彩的文本
     *
     * @param text  文本内容
     * @param color 文字颜色
     */
    public static CharSequence createColorText(String text, int color) {
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The span runs from index 0 to the full length, so every character gets the color.
        ss.setSpan(foregroundColorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 创建圆角文本
     *
     * @param text  文本内容
     * @param color 文本颜色
     * @param bg    背景颜色
     */
    public static CharSequence createRoundBackgroundText(String text, int color, int bg) {
        SpannableString content = new SpannableString(text);
        // Sizes come from MarketApplication rather than a Context parameter. dimen_start is 11 dp,
        // while dimen_tb and the last constructor argument are each 3 dp, all converted to pixels.
        int dimen_start = DensityUtil.dpToPx(MarketApplication.getInstance(), 11.0F);
        int dimen_tb = DensityUtil.dpToPx(MarketApplication.getInstance(), 3.0F);
        RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan(
                color,
                dimen_start, dimen_tb,
                DensityUtil.dpToPx(MarketApplication.getInstance(), 3.0F));
        roundBackgroundSpan.setStyle(1);
        roundBackgroundSpan.setBackgroundColor(bg);
        content.setSpan(roundBackgroundSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * 创建红色圆角文本
     */
    public static CharSequence createRedHighlightText(String text, Context context) {
        // The text color comes from the common_basic_red resource. The background is a fixed,
        // fully opaque ARGB literal.
        return createRoundBackgroundText(text, context.getResources().getColor(R.color.common_basic_red), Color.parseColor("#FFF5F0F0"));
    }

    /**
     * 创建图标样式
     *
     * @param context 上下文
     * @param iconId  图标ID
     */
    public static ImageSpan createDrawableSpan(Context context, int iconId) {
        Drawable drawable = context.getResources().getDrawable(iconId);
        // An image span measures and draws by the drawable's bounds, so they are set to intrinsic
        // size before wrapping.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new CenteredImageSpan(drawable);
    }

    /**
     * 创建带图标的文本
     *
     * @param context 上下文
     * @param iconId  图标ID
     */
    public static CharSequence createDrawableSpanText(Context context, int iconId) {
        SpannableString ss = new SpannableString(" ");
        ImageSpan imageSpan = createDrawableSpan(context, iconId);
        // The span covers the single space. INCLUSIVE_EXCLUSIVE only matters once this is copied
        // into editable text; there, text inserted at the start joins the span and text at the end
        // does not.
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
