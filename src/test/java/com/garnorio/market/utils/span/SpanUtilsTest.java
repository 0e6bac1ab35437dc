/*
 * Checks three SpanUtils builders: a coloured text, a rounded highlight tag and a one-character
 * drawable text. Each result must carry exactly one span of the expected type, covering the whole
 * string.
 */
package com.garnorio.market.utils.span;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.garnorio.market.widget.span.RoundBackgroundSpan;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    /**
     * Casts the text to Spanned and asserts that exactly one span of the type exists, starting at
     * 0 and ending at the text's length. A builder that splits the text or leaves part of it
     * unspanned fails here. The span is returned for further checks.
     */
    private static <T> T only(CharSequence text, Class<T> type) {
        Spanned spanned = (Spanned) text;
        T[] spans = spanned.getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        assertEquals(text.length(), spanned.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void spansCoverTheWholeText() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Color.RED, only(SpanUtils.createColorText("新游", Color.RED), ForegroundColorSpan.class).getForegroundColor());

        // a rounded tag padded 11dp each side and 3dp above and below
        CharSequence tag = SpanUtils.createRedHighlightText("热门", app);
        Paint paint = new Paint();
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // Density is rounded to a whole number because the expected paddings are dp multiples; at
        // density 1, 11dp on each side adds 22 px to the measured text width.
        int density = Math.round(app.getResources().getDisplayMetrics().density);
        assertEquals(Math.round(paint.measureText("热门")) + 22 * density,
                only(tag, RoundBackgroundSpan.class).getSize(paint, tag, 0, 2, fm));
        // getSize fills fm as a side effect; its ascent must sit 3dp above the plain paint's
        // ascent, which is the tag's top padding.
        assertEquals(paint.getFontMetricsInt().ascent - 3 * density, fm.ascent);

        CharSequence icon = SpanUtils.createDrawableSpanText(app, R.drawable.lion_icon_gift);
        // The drawable text is a single space, which is the character the ImageSpan draws over.
        assertEquals(" ", icon.toString());
        Rect bounds = only(icon, ImageSpan.class).getDrawable().getBounds();
        // The bounds must have the resource's intrinsic width, so the span shows the icon
        // unscaled.
        assertEquals(app.getResources().getDrawable(R.drawable.lion_icon_gift).getIntrinsicWidth(), bounds.width());
    }
}
