/*
 * Gives any view a pressed look by dimming it to 0.6 alpha on touch down and restoring full
 * opacity on up or cancel.
 */
package com.garnorio.market.widget.swipe;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下效果：按下时控件变暗，抬起或取消时恢复
 */
public class SwipeHelper {

    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view) {
        if (view == null) {
            return;
        }
        // This replaces any touch listener already set on the view; a null view is ignored.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Moving the finger off the view leaves it dimmed until the gesture ends with
                    // up or cancel.
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                }
                // 不消费事件，点击照常处理
                return false;
            }
        });
    }
}
