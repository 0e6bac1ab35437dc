/*
 * A RecyclerView that spaces its items with a top offset on every item after the first, applied by
 * a decoration that the constructor installs.
 */
package com.garnorio.core.reclyer;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表之间留出dividerHeight像素的间隔（默认1像素，0为无间隔）
 */
public class CustomRecyclerView extends RecyclerView {

    private float dividerHeight = 1;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Position 0 and views without an adapter position (-1) get no offset. The float
                // is truncated, so 1.8 gives a 1-pixel gap.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.top = (int) dividerHeight;
                }
            }
        });
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        // Forces the offsets to be recomputed, so the new height applies to items already on
        // screen.
        invalidateItemDecorations();
    }
}
