/*
 * Tab row that paints a drawable inside its padding box before the normal LinearLayout drawing.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yxxinglin.xzid152422.R;

/**
 * 功能：选项卡布局
 */
public class FragmentTabLayout extends LinearLayout {

    private Drawable roundBackground;

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundBackground = getResources().getDrawable(R.drawable.common_red_round_nor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundBackground != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            roundBackground.setBounds(left, top, right, bottom);
            roundBackground.draw(canvas);
        }
        // Drawn first, so it lies beneath whatever LinearLayout draws here and beneath the
        // children, which are drawn after onDraw.
        super.onDraw(canvas);
    }
}
