/*
 * Image view that can draw a centred play icon over its picture and that, by default, picks its
 * own size instead of following the layout's measure specs. While measureByUser is true, onMeasure
 * chooses either a fixed 300×180 dp landscape box or a taller box half the usable screen width
 * wide. After setMeasureByUser(false) it measures normally, and onDraw instead turns wide bitmaps
 * a quarter turn so they fill the view. onDraw paints the drawable itself and then the play icon
 * set by setIsVideo, outside that rotation.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

/**
 * 功能：可显示视频播放图标的图片控件
 */
public class MediaImageView extends AppCompatImageView {
    /**
     * Null unless the last setIsVideo call passed true; when set, it is drawn centred over the image.
     */
    private Drawable playIcon;

    /**
     * True by default, so the custom sizing in onMeasure applies until setMeasureByUser(false),
     * which also enables the rotation in onDraw.
     */
    private boolean measureByUser = true;
    /**
     * Once true it stays true: onMeasure only ORs the bitmap's own shape into it, and only
     * setIsLandscape can clear it.
     */
    private boolean landscape;


    public MediaImageView(Context context, int defStyleAttr) {
        super(context);
    }

    public MediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable is stretched to the computed bounds and drawn directly; ImageView's own
        // drawing is not called.
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        canvas.save();
        if (!measureByUser) {
            if (drawable instanceof BitmapDrawable) {
                // Translating by the view width and then rotating 90 degrees clockwise maps
                // drawable point (x, y) to (width − y, x). A bitmap bounded by the swapped
                // height-by-width box therefore covers the whole view.
                if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                    w = getHeight();
                    h = getWidth();
                    canvas.translate(getWidth(), 0);
                    canvas.rotate(90);
                }
            }
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        // Restored before the icon is drawn, so the play icon is never rotated.
        canvas.restore();
        if (playIcon != null) {
            int left = (getWidth() - playIcon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - playIcon.getIntrinsicHeight()) / 2;
            int right = left + playIcon.getIntrinsicWidth();
            int bottom = top + playIcon.getIntrinsicHeight();
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

    /**
     * 设置该图片是否是视频
     */
    public void setIsVideo(boolean isVideo) {
        // Takes effect at the next draw, because this method does not invalidate.
        if (isVideo) {
            this.playIcon = getResources().getDrawable(
                    R.drawable.lion_icon_play);
        } else {
            this.playIcon = null;
        }
    }

    public void setIsLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureByUser) {
            int measureW = DensityUtil.dpToPx(getContext(), 300);
            int measureH = DensityUtil.dpToPx(getContext(), 180);
            if (getDrawable() instanceof BitmapDrawable) {
                // Wide bitmaps force the fixed landscape box from then on.
                landscape = landscape || getDrawable().getIntrinsicWidth() > getDrawable().getIntrinsicHeight();
            }
            if (!landscape) {
                // Half of the screen width left after removing two 15 dp margins and one 7.5 dp
                // gap.
                int contentW = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getContext(), 15) * 2 - DensityUtil.dpToPx(getContext(), 7.5f);
                contentW /= 2;
                // Scales the height by 300/180, so the box is taller than wide. At a density where
                // 300 dp is 300 px, a contentW of 450 gives a height of 300 × 450 / 180 = 750.
                measureH = measureW * contentW / measureH;
                measureW = contentW;
            }
            setMeasuredDimension(measureW, measureH);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMeasureByUser(boolean measureByUser) {
        this.measureByUser = measureByUser;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
