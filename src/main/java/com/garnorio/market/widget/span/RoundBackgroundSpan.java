/*
 * Replaces a run of text with the same text inside a rounded rectangle. getSize reserves the text
 * width plus the horizontal padding and grows the line metrics by the vertical padding. draw
 * paints the rectangle and then the text, and restores the shared paint afterwards.
 */
package com.garnorio.market.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字：样式1为填充背景，其他为描边
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    private int textColor;
    private int backgroundColor;
    /**
     * 左右内边距
     */
    private int paddingH;
    /**
     * 上下内边距
     */
    private int paddingV;
    private int radius;
    /**
     * Only STYLE_FILL fills. Any other value, including an unknown one, draws an outline with the
     * paint's current stroke width.
     */
    private int style = STYLE_STROKE;

    public RoundBackgroundSpan(int textColor, int paddingH, int paddingV, int radius) {
        this.textColor = textColor;
        // The background starts equal to the text color, so a filled background shows the text
        // only after setBackgroundColor sets a different color.
        this.backgroundColor = textColor;
        this.paddingH = paddingH;
        this.paddingV = paddingV;
        this.radius = radius;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent - paddingV;
            fm.descent = pfm.descent + paddingV;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // Example: text measuring 40.4px with paddingH 6 reserves 40 + 12 = 52px.
        return Math.round(paint.measureText(text, start, end)) + paddingH * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its color and style are saved here and
        // restored at the end.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // draw uses the unrounded width, so the rectangle can differ from the reserved width by
        // less than one pixel.
        float width = paint.measureText(text, start, end) + paddingH * 2;
        RectF rect = new RectF(x, y + fm.ascent - paddingV, x + width, y + fm.descent + paddingV);

        paint.setColor(backgroundColor);
        paint.setStyle(style == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + paddingH, y, paint);

        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
