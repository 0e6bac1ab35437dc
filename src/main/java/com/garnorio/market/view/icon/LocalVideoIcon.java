/*
 * Draws a fixed-size play icon centered over the image that the ratio-keeping parent view shows.
 * The icon is painted after the parent's own drawing, so it sits on top of the thumbnail.
 */
package com.garnorio.market.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

/**
 * 本地视频缩略图
 * 在中间显示播放图标
 */
public class LocalVideoIcon extends RatioImageView {

    private Drawable playIcon = getResources().getDrawable(R.drawable.lion_icon_play);
    /**
     * Size in pixels for 30dp, used as both the width and the height of the play icon.
     */
    private int iconSize = DensityUtil.dpToPx(getContext(), 30.0F);

    public LocalVideoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playIcon != null) {
            // Centers the square icon; for example, a 200px-wide view with a 60px icon gives left
            // 70 and right 130, and height is handled the same way.
            int left = (getWidth() - iconSize) / 2;
            int top = (getHeight() - iconSize) / 2;
            int right = left + iconSize;
            int bottom = top + iconSize;
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

}
