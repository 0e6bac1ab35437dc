/*
 * Sizes the pager to its tallest child and shares touch handling with enclosing views. On a down
 * event it asks each ancestor below the nearest enclosing ViewPager not to intercept. It withdraws
 * that request once a move is more vertical than horizontal, and again on up or cancel.
 */
package com.garnorio.market.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.garnorio.market.widget.custom.CustomViewPager;

/**
 * 文件描述：首页分类每个标签上的viewpager
 */
public class HomeCategoryHeaderPager extends CustomViewPager {

    private float downX;
    private float downY;

    private boolean interceptEnabled = true;

    public HomeCategoryHeaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 修改ViewPager没有wrap_content的Bug
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height. With no children
            // the height becomes 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) maxHeight = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When interceptEnabled is false, events go straight to the normal dispatch.
        if (interceptEnabled) {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestParentDisallowIntercept(true);
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 纵向滑动时交还给父控件处理
                    if (Math.abs(downY - y) > Math.abs(downX - x)) {
                        requestParentDisallowIntercept(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Any exception while releasing is printed and swallowed, so the event is
                    // still dispatched.
                    try {
                        requestParentDisallowIntercept(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 向上设置父控件是否拦截触摸事件，遇到ViewPager时停止
     */
    private void requestParentDisallowIntercept(boolean enabled) {
        ViewParent viewParent = this;
        // The walk stops at the first ViewPager ancestor without calling it.
        while ((viewParent = viewParent.getParent()) != null) {
            if (viewParent instanceof ViewPager) {
                return;
            }
            viewParent.requestDisallowInterceptTouchEvent(enabled);
        }
    }
}
