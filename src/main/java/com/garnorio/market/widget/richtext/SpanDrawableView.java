/*
 * Exposes a host view's maximum width and height, its padding and invalidate, so an image span can
 * size itself and request a redraw.
 */
package com.garnorio.market.widget.richtext;

/**
 * 显示{@link AsyncDrawableSpan}的控件，提供图片可用的宽高和内边距
 */
public interface SpanDrawableView {

    int getMaxViewWidth();

    int getMaxViewHeight();

    int getViewPaddingLeft();

    int getViewPaddingRight();

    int getViewPaddingTop();

    void invalidate();
}
