/*
 * Cover image that is always measured at a 16:9 ratio of its given width, with a play icon drawn
 * centred on top of the image. The icon is loaded only in onFinishInflate, so a view created in
 * code with the Context constructor draws no icon.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.market.view.icon.RatioColorFilterImageView;
import com.yxxinglin.xzid152422.R;

/**
 * 功能：视频封面控件
 */
public class VideoCoverImageView extends RatioColorFilterImageView {

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Drawable playIcon;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playIcon = getResources().getDrawable(R.drawable.lion_icon_play);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playIcon != null) {
            // The right and bottom edges are also derived from the centre, so an odd size
            // difference rounds the same way on both sides.
            int left = (getWidth() - playIcon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - playIcon.getIntrinsicHeight()) / 2;
            int right = (getWidth() + playIcon.getIntrinsicWidth()) / 2;
            int bottom = (getHeight() + playIcon.getIntrinsicHeight()) / 2;
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width at 9/16 with integer division: a width of 1080 gives 607, and
        // bottom padding is added to form the exact height spec.
        int height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingBottom() + height, MeasureSpec.EXACTLY));
        if (getDrawable() instanceof BitmapDrawable) {
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            int left = 0;
            int right = getMeasuredWidth();
            // Tall bitmaps get a square column as wide as the height, centred horizontally. For
            // 1080 × 607 that is left 236 and right 843. Other bitmaps span the full measured
            // width.
            if (drawableHeight > drawableWidth) {
                left = (width - height) / 2;
                right = left + height;
            }
            int top = 0;
            int bottom = getMeasuredHeight();
            getDrawable().setBounds(left, top, right, bottom);
        }
    }
}
