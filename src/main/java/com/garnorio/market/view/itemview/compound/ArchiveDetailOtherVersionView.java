/*
 * Item view with the parent's right-side compound layout that paints a divider drawable over its
 * content. The divider's bounds are recomputed on every layout and then used on every draw.
 */
package com.garnorio.market.view.itemview.compound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yxxinglin.xzid152422.R;

public class ArchiveDetailOtherVersionView extends RightCompoundItemView {

    private Drawable divider = getResources().getDrawable(R.drawable.common_line_horizontal);

    public ArchiveDetailOtherVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the divider lies over the row's content rather than under
        // it.
        divider.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The divider is inset horizontally by the left and right padding; bounds are in the
        // view's own coordinates.
        divider.setBounds(getPaddingLeft(), 0, getWidth() - getPaddingRight(), b - t);
    }
}
