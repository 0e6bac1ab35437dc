/*
 * A vertical LinearLayout. Both constructors force vertical orientation after super, overriding
 * any orientation set in XML attributes.
 */
package com.garnorio.core.reclyer.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * {@link HeaderFooterAdapter}的底部容器
 */
public class FooterLayout extends LinearLayout {

    public FooterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
