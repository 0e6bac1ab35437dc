/*
 * Vertical LinearLayout container. Each constructor sets the orientation after super, so an XML
 * orientation attribute has no effect.
 */
package com.garnorio.core.reclyer.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * {@link HeaderFooterAdapter}的头部容器
 */
public class HeaderLayout extends LinearLayout {

    public HeaderLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
