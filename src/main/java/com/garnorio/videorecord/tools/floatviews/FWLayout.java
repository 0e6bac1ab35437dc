/*
 * Root layout of a floating window that lets the user drag the window by its content. A gesture
 * becomes a drag once the finger moves past the touch slop, so short taps still reach the child
 * views. While dragging, the window's position at touch-down plus the finger's raw movement goes
 * to fwBaseView.setPosition. When the finger lifts, the window's final x/y is saved through
 * FloatPointStore.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 悬浮窗根布局：拖动时移动所在的悬浮窗，松手后保存坐标
 */
public class FWLayout extends FrameLayout {

    /**
     * When this is unset, drags are still detected but the window never moves.
     */
    private FWBase fwBaseView;
    private int touchSlop;
    private boolean dragging;
    // 按下时的窗口坐标和手指坐标
    private int downX;
    private int downY;
    private float downRawX;
    private float downRawY;

    public FWLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for the device's density, so the drag threshold is the same physical
        // distance on every screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFwBaseView(FWBase fwBaseView) {
        this.fwBaseView = fwBaseView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过touchSlop才算拖动，点击仍交给子View
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Once this is true the layout takes over the gesture. Children get ACTION_CANCEL and the
        // remaining events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child handled the down event, such as a touch on empty space, or after
        // interception.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move here counts as a drag with no slop check, because the layout already
                // owns the gesture.
                dragging = true;
                moveTo(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag saves. A tap on empty space saves nothing.
                if (dragging) {
                    moveTo(ev);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params instanceof WindowManager.LayoutParams) {
                        // Reads the position back from the window's layout params after the final
                        // moveTo, and saves only when the layout sits directly in a WindowManager
                        // window.
                        FloatPointStore.savePoint(getContext(), ((WindowManager.LayoutParams) params).x, ((WindowManager.LayoutParams) params).y);
                    }
                }
                // Reset so the next gesture starts as a possible tap.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Runs from both handlers, because a down event reaches onInterceptTouchEvent when a child may
     * take it and reaches onTouchEvent when none does.
     */
    private void startDrag(MotionEvent ev) {
        dragging = false;
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            downX = ((WindowManager.LayoutParams) params).x;
            downY = ((WindowManager.LayoutParams) params).y;
        }
    }

    private void moveTo(MotionEvent ev) {
        if (fwBaseView != null) {
            // Raw coordinates are screen-based, so they do not shift as the window moves under the
            // finger. Example: window at (100, 200) and finger moving from (50, 60) to (80, 40)
            // gives (130, 180).
            fwBaseView.setPosition(downX + (int) (ev.getRawX() - downRawX), downY + (int) (ev.getRawY() - downRawY));
        }
    }
}
