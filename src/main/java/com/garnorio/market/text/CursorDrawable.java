/*
 * Solid block of one color used as an input cursor, reporting the width and height given at
 * construction as its intrinsic size.
 */
package com.garnorio.market.text;

import android.graphics.drawable.ColorDrawable;

/**
 * 输入框光标：指定颜色和尺寸的色块
 */
public class CursorDrawable extends ColorDrawable {

    private final int width;
    private final int height;

    public CursorDrawable(int color, int width, int height) {
        super(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
