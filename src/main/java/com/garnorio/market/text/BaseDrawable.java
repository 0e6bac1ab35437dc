/*
 * Base for text drawables: draw always forwards to drawLayout, alpha and color filters are
 * ignored, and opacity is always reported as translucent.
 */
package com.garnorio.market.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 文字类Drawable的基类：draw交给drawLayout，fixedWidth大于0时为固定宽度
 */
public abstract class BaseDrawable extends Drawable {

    protected int fixedWidth;

    @Override
    public void draw(Canvas canvas) {
        drawLayout(canvas);
    }

    /**
     * Empty by default, so a subclass that does not override it draws nothing.
     */
    protected void drawLayout(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
