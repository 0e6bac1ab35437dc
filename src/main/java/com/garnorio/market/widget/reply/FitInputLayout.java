/*
 * A root layout that gives itself a fixed id, attaches an InputHelper once inflated, and reports
 * touches that land above its first child. onInterceptTouchEvent only watches ACTION_DOWN: when
 * the touch's y is above the first child's top it calls the listener, then defers to the default
 * interception, so children still receive touches as usual. refresh forwards to the helper, so it
 * must be called after onFinishInflate.
 */
package com.garnorio.market.widget.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garnorio.core.utils.CheckUtils;
import com.garnorio.market.utils.input.InputHelper;
import com.yxxinglin.xzid152422.R;

/**
 * 最外层输入监听的布局
 */
public class FitInputLayout extends LinearLayout {

    public interface FitInputTouchListener {
        /**
         * TOUCH事件
         */
        void onFitInputTouch();
    }

    private InputHelper inputHelper;

    private FitInputTouchListener touchListener;

    public FitInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set after super, so it replaces any android:id given in XML.
        setId(R.id.layout_fit_input_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputHelper = new InputHelper(getContext());
        inputHelper.attach(this);
    }

    public void refresh() {
        inputHelper.refresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击位置在第一个子布局上方
            if (getChildAt(0) != null && getChildAt(0).getTop() > ev.getY()) {
                if (CheckUtils.isValid(touchListener)) {
                    touchListener.onFitInputTouch();
                }
            }
        }
        // Always returns the default result; the callback never consumes the touch.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置触摸回调
     */
    public void setOnFitInputLayoutTouchAction(FitInputTouchListener listener) {
        touchListener = listener;
    }
}
