/*
 * A plain TextView subclass; its icon and all of its behavior come from XML attributes and
 * TextView itself.
 */
package com.garnorio.market.view.itemview.compound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 右侧带图标的条目，图标通过XML的drawableRight设置
 */
public class RightCompoundItemView extends TextView {

    public RightCompoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
