/*
 * Reports how far the header can collapse as the header's measured height; subclasses name the
 * header by overriding getHeaderLayoutId. It also records the parent's scroll position for
 * subclasses.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可折叠的头部布局，作为{@link CoordinatorLayout}的第一个子布局
 * 头部（由{@link #getHeaderLayoutId()}指定）为可滚出的部分，其余部分固定显示
 */
public class AppBarLayout extends LinearLayout {

    /**
     * 父布局当前滚动的距离
     */
    protected int parentScrollY;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 可滚出的头部布局id，0表示没有头部
     */
    protected int getHeaderLayoutId() {
        return 0;
    }

    /**
     * 可折叠的高度，即头部布局的高度
     */
    public int getScrollHeight() {
        int headerId = getHeaderLayoutId();
        View header = headerId == 0 ? null : findViewById(headerId);
        // A missing or GONE header can collapse by 0. The measured height stays 0 until the view
        // has been measured.
        if (header == null || header.getVisibility() == GONE) {
            return 0;
        }
        return header.getMeasuredHeight();
    }

    /**
     * 父布局滚动时回调
     */
    public void onParentScrollChanged(int scrollY) {
        // Stored for subclasses, which can read it as a protected field.
        parentScrollY = scrollY;
    }
}
