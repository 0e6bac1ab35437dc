/*
 * Ratio-sized image that can draw a frame drawable over its whole area once setShowFrame(true) is
 * called. Both constructors load the frame drawable, and setShowFrame invalidates so the change
 * appears on the next frame.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.market.view.icon.RatioImageView;
import com.yxxinglin.xzid152422.R;

/**
 * 功能：视频封面显示
 */
public class VideoUploadImageView extends RatioImageView {

    private Drawable frameDrawable;
    // 是否显示展示边框
    private boolean showFrame;

    public VideoUploadImageView(Context context) {
        super(context);
        frameDrawable = getResources().getDrawable(R.drawable.common_red_frame_stroke_nor);
    }

    public VideoUploadImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        frameDrawable = getResources().getDrawable(R.drawable.common_red_frame_stroke_nor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the image draw or the frame draw is caught and printed, so none
        // leaves onDraw. If the image draw throws, the frame is skipped for that pass.
        try {
            super.onDraw(canvas);
            if (frameDrawable != null && showFrame) {
                frameDrawable.setBounds(0, 0, getWidth(), getHeight());
                frameDrawable.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示边框
     */
    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
        invalidate();
    }

}
