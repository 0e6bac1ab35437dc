/*
 * Clips the image to a rounded rectangle the size of the view whenever a positive radius is set.
 * setRadius stores the radius and invalidates, so the next onDraw applies it.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图标：按圆角裁剪后绘制图片
 */
public class RoundedCornersIconView extends AppCompatImageView {

    /**
     * 圆角半径(px)
     */
    protected float cornerRadius;

    /**
     * Reused across draws so onDraw allocates nothing; both are reset on every draw to follow size
     * changes.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public RoundedCornersIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // Restoring to the count returned by save keeps the clip from affecting anything drawn
            // after this view.
            int count = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.onDraw(canvas);
        }
    }
}
