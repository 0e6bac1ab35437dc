/*
 * Tab text view that can draw a small red dot near its top-right corner, on top of the tab text.
 * setShowNotice toggles the dot and schedules a redraw.
 */
package com.garnorio.market.view.notice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garnorio.util.DensityUtil;
import com.yxxinglin.xzid152422.R;

/**
 * 可显示通知的tab
 *
 */
public class NoticeTabView extends AppCompatTextView {

    private Paint paint = new Paint();
    private boolean showNotice;
    private int dotRadius;

    public NoticeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.common_basic_red));
        paint.setAntiAlias(true);
        // Radius of 2.5dp in whole pixels; it also sets how far the dot sits from the top.
        dotRadius = DensityUtil.dpToPx(getContext(), 2.5f);
    }

    /**
     * 设置是否显示通知
     *
     * @param showNotice 是否显示通知红点
     */
    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
        // postInvalidate queues the redraw, so this method can be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNotice) {
            if(paint != null) {
                // The dot's center sits 20dp left of the right edge and two radii from the top. At
                // density 2, the radius is 5px and the center is 10px down.
                canvas.drawCircle(getWidth() - DensityUtil.dpToPx(getContext(), 20.0F), dotRadius * 2, dotRadius, paint);
            }
        }
    }
}
