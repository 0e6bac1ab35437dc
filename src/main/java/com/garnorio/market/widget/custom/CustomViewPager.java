/*
 * A ViewPager subclass with only the XML constructor; it adds no behavior to the ViewPager it
 * extends.
 */
package com.garnorio.market.widget.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自定义ViewPager，供各页面的ViewPager继承
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
