/*
 * Listens to layout changes of the attached view and sets its bottom padding to the measured
 * keyboard height; attach must come before refresh for anything to happen.
 */
package com.garnorio.market.utils.input;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时给布局底部留出键盘的高度，让输入框显示在键盘上方
 */
public class InputHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;

    private View root;

    // 当前键盘高度
    private int keyboardHeight;

    public InputHelper(Context context) {
        this.context = context;
    }

    public void attach(View view) {
        root = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 重新计算键盘高度
     */
    public void refresh() {
        if (root != null) {
            // -1 never matches a measured height, so the next pass always reapplies the padding.
            keyboardHeight = -1;
            onGlobalLayout();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int screenHeight = root.getRootView().getHeight();
        int height = screenHeight - rect.bottom;
        // 高度太小说明只是导航栏，不是键盘
        if (height < screenHeight / 4) {
            // Example: screen 1920 and visible bottom 1200 gives 720, kept as a keyboard; bottom
            // 1800 gives 120, below 480, so padding returns to 0.
            height = 0;
        }
        if (height != keyboardHeight) {
            keyboardHeight = height;
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), height);
        }
    }
}
