package com.garnorio.market.widget.resize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * title： Resize竖向LinearLayout
 * 如果内容高度足够，正常显示；如果内容高度不足，压缩第一个Item的高度，显示其它内容
 */
public class ResizeVerticalLayout extends LinearLayout {

    public ResizeVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, then sums the visible children's heights plus their vertical
        // margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableHeight = 0;
        int contentHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (View.GONE == view.getVisibility()) {
                continue;
            }
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            contentHeight += view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        // This is the height available inside the padding.
        availableHeight = getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // Only on overflow does child 0 shrink, by the whole excess: 620 needed in 500 shrinks it
        // by 120, though never below 0. If child 0 is GONE, nothing shrinks.
        if (contentHeight > availableHeight) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (View.GONE == view.getVisibility()) {
                    continue;
                }
                int height = view.getMeasuredHeight();
                if (0 == i) {
                    height = Math.max(height - (contentHeight - availableHeight), 0);
                }
                // Every visible child is re-measured to an exact height, so the new heights are
                // used in layout. Each keeps the width the first pass gave it inside the padding
                // and its margins.
                view.measure(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }
}
