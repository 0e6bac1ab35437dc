/*
 * Draws an image inline with its vertical center on the text's middle line. getSize widens the
 * line metrics when the image is taller than the font, and draw offsets the drawable from the
 * baseline.
 */
package com.garnorio.market.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 在行内垂直居中显示的图片
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            // 行高不足图片高度时，按图片高度撑开并保持文字居中
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            if (height > fontHeight) {
                // Example: ascent -28 and descent 7 give fontHeight 35. A 50px image then gives
                // center -28 + 17 = -11, ascent -11 - 25 = -36 and descent 14.
                int center = pfm.ascent + fontHeight / 2;
                fm.ascent = center - height / 2;
                fm.descent = fm.ascent + height;
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the bounds' right edge, so the drawable's bounds are expected to start at
        // left 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线：基线 + (ascent + descent) / 2
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
