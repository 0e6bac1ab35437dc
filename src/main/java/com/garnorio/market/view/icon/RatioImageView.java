/*
 * Measures like a normal ImageView, then, when both ratios are positive, replaces the height with
 * one derived from the measured width.
 */
package com.garnorio.market.view.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yxxinglin.xzid152422.R;

/**
 * 按宽高比例显示的ImageView：高度 = 宽度 × heightRatio / widthRatio
 */
public class RatioImageView extends ImageView {

    protected int widthRatio;
    protected int heightRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor reads the ratios. The code-only constructor leaves both at 0,
        // which keeps the default measurement.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        widthRatio = a.getInt(R.styleable.RatioImageView_widthRatio, 0);
        heightRatio = a.getInt(R.styleable.RatioImageView_heightRatio, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 未设置比例时按ImageView默认方式测量
        if (widthRatio > 0 && heightRatio > 0) {
            int width = getMeasuredWidth();
            // For example, width 300 with widthRatio 4 and heightRatio 3 gives 300 * 3 / 4 = 225;
            // integer division drops any fraction.
            setMeasuredDimension(width, width * heightRatio / widthRatio);
        }
    }
}
