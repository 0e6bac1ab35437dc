/*
 * Rounded-corner icon with a 10 dp corner radius that draws a play icon over its content while
 * video is true. The icon's size and placement come from the VideoPlayFrameIcon XML attributes,
 * which the constructor reads once. With none of them set, the icon keeps its intrinsic size and
 * is centred in the view.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.util.DensityUtil;
import com.garnorio.market.widget.community.RoundedCornersIconView;
import com.yxxinglin.xzid152422.R;

/**
 * 功能：一个带有视频播放按钮的圆角图标
 */
public class VideoPlayFrameIcon extends RoundedCornersIconView {
    private Drawable playIcon;

    /**
     * Pixel offsets from XML. A value of 0 means unset, so an edge can't be pinned at exactly zero
     * distance; zero falls back to centring.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int iconWidth;
    private int iconHeight;

    /**
     * Defaults to true. setVideo does not invalidate, so a change shows at the next draw.
     */
    private boolean video = true;

    public VideoPlayFrameIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = DensityUtil.dpToPx(context, 10);
        playIcon = getResources().getDrawable(R.drawable.lion_icon_play);
        TypedArray attributes = context
                .obtainStyledAttributes(attrs, com.garnorio.market.R.styleable.VideoPlayFrameIcon);
        marginLeft = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_marginLeft, 0);
        marginRight = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_marginRight, 0);
        marginTop = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_marginTop, 0);
        marginBottom = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_marginBottom, 0);
        iconWidth = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_iconWidth, 0);
        iconHeight = attributes.getDimensionPixelOffset(com.garnorio.market.R.styleable.VideoPlayFrameIcon_iconHeight, 0);
        // Recycled once all six values are read; the array is not used after this.
        attributes.recycle();
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (video) {
            if (playIcon != null) {
                int width = playIcon.getIntrinsicWidth();
                int height = playIcon.getIntrinsicHeight();
                // The overrides apply only when both dimensions are positive; a width or height
                // given alone is ignored.
                if (iconWidth > 0 && iconHeight > 0) {
                    width = iconWidth;
                    height = iconHeight;
                }
                int left = (getWidth() - width) / 2;
                int top = (getHeight() - height) / 2;
                // Left wins over right, and top wins over bottom. For example, a width of 200, an
                // icon of 48 and a marginRight of 10 give left = 200 − 10 − 48 = 142.
                if (marginLeft > 0) {
                    left = marginLeft;
                } else if (marginRight > 0) {
                    left = getWidth() - marginRight - width;
                }
                if (marginTop > 0) {
                    top = marginTop;
                } else if (marginBottom > 0) {
                    top = getHeight() - marginBottom - height;
                }
                int right = left + width;
                int bottom = top + height;
                playIcon.setBounds(left, top, right, bottom);
                playIcon.draw(canvas);
            }
        }
    }
}
