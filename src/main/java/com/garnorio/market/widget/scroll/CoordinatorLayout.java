/*
 * Scrolls itself vertically between 0 and maxScrollY to collapse and expand an AppBarLayout header
 * held in child 0. The content in child 1 is laid out below the header and sized to fill the
 * remaining space once the header is collapsed. As a nested scrolling parent it takes upward
 * movement before descendants in onNestedPreScroll and downward leftovers after them in
 * onNestedScroll. As a nested scrolling child it passes that same movement on to its own
 * ancestors. Direct drags are caught in onInterceptTouchEvent once they pass touch slop and are
 * followed in onTouchEvent. Flings handled here end in animateScrollTo, which snaps to 0 or
 * maxScrollY, and each scroll change is forwarded to the header and to the optional
 * ScrollChangeListener.
 */
package com.garnorio.market.widget.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Px;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.garnorio.util.Logger;
import com.garnorio.market.utils.i.ActivityUtils;

public class CoordinatorLayout extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {
    /**
     * Child 0, cast again on every measure and layout pass; onScrollChanged hands it each new
     * scroll position.
     */
    protected AppBarLayout appBar;

    protected int maxFlingVelocity;
    protected int minFlingVelocity;
    protected int touchSlop;

    /**
     * -1 means no pointer is tracked; MOVE handling in onInterceptTouchEvent ignores events until
     * a DOWN sets it.
     */
    protected int activePointerId = -1;

    /**
     * 有效滑动的y坐标存储
     * 用于记录{@link MotionEvent#ACTION_MOVE}移动前,
     * {@link MotionEvent#ACTION_DOWN}点击位置的坐标y值
     */
    protected int lastMotionY;

    /**
     * True when the descendant's last nested scroll consumed some dy; onNestedFling snaps open
     * only when it is false.
     */
    private boolean hasNestedDelta;

    /**
     * 正在拖动标识符
     */
    protected boolean dragging;


    protected VelocityTracker velocityTracker;
    /**
     * The nested dispatch calls in onTouchEvent pass scrollOffset as the consumed array and
     * scrollConsumed as the offsetInWindow array. Index 1 of the first therefore holds what
     * ancestors took, and index 1 of the second how far this view moved in the window.
     */
    protected final int[] scrollOffset = new int[2];
    protected final int[] scrollConsumed = new int[2];
    protected ScrollChangeListener scrollChangeListener;

    protected final NestedScrollingParentHelper parentHelper;
    protected final NestedScrollingChildHelper childHelper;
    /**
     * Running total of how far ancestors moved this view in the window during the gesture. It is
     * added to the copy fed to the velocity tracker so velocity is measured in steady coordinates,
     * and it is reset on each DOWN.
     */
    protected int nestedYOffset;

    /**
     * 最近一次本控件在y方向上滚动的距离
     */
    protected int lastConsumedY;
    /**
     * Checked on DOWN to tell whether a touch lands while it is still running, and asked on an
     * intercepted UP to spring back inside 0..getScrollRange().
     */
    protected ScrollerCompat scroller;
    /**
     * Fling posted from an intercepted UP; onNestedPreFling, flingToEdge and detaching remove it
     * before it runs.
     */
    private FlingRunnable flingRunnable;
    /**
     * The running snap to an edge; a new snap or a touch down cancels it.
     */
    private ValueAnimator snapAnimator;

    /**
     * How far the container can scroll, taken from the header's getScrollHeight in each measure
     * and layout; it is 0 before the first measure.
     */
    int maxScrollY;

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fling thresholds come from ViewConfiguration already scaled for screen density, and nested
     * scrolling as a child is switched on from the start.
     */
    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = ScrollerCompat.create(getContext(), null);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * 设置是否允许嵌套滑动
     */
    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        childHelper.setNestedScrollingEnabled(enable);
    }

    /**
     * 是否允许嵌套滑动
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * Each child-side call here delegates to NestedScrollingChildHelper, which remembers the
     * ancestor found by startNestedScroll. The dispatch calls return false when there is no such
     * ancestor or nesting is disabled.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }


    /**
     * NestedScrollingParent
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls from descendants are accepted.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Accepting a descendant's scroll also starts one with this view's own ancestors, so
        // movement can pass further up; onStopNestedScroll ends both.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Dispatch up our nested parent
        Logger.info("onNestedScroll >>>> ");
        hasNestedDelta = dyConsumed != 0;
        // Only the descendant's leftover is applied here. When a list reaches its top and the
        // finger keeps pulling down, the container scrolls back and expands the header, then
        // reports what it took and what remains upward.
        int[] parentConsumed = scrollAndReport(dyConsumed, dyUnconsumed);
        dispatchNestedScroll(0, parentConsumed[0], 0, parentConsumed[1], null);
    }

    /**
     * Scrolls by dyUnconsumed clamped to 0..maxScrollY and returns {amount scrolled, amount left}.
     * Example: at 30 with -50 it scrolls to 0 and returns {-30, -20}; at 90 of 100 with 25 it
     * returns {10, 15}.
     */
    private int[] scrollAndReport(int dyConsumed, int dyUnconsumed) {
        Logger.info("onScrolled >>>> ");
        int[] parentConsumed = new int[2];
        int unConsumed = 0;
        int canConsumed = dyUnconsumed;
        int scrolled = getScroll_Y() + canConsumed;
        if (scrolled < 0) {
            canConsumed = -getScroll_Y();
            unConsumed = dyUnconsumed - canConsumed;
        } else if (scrolled > maxScrollY){
            canConsumed = maxScrollY - getScroll_Y();
            unConsumed = dyUnconsumed - canConsumed;
        }
        lastConsumedY = canConsumed;
        scrollBy(0, lastConsumedY);
        parentConsumed[0] = lastConsumedY;
        parentConsumed[1] = unConsumed;
        return parentConsumed;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Logger.info("onNestedPreScroll >>>> ");
        // Downward pre-scrolls are left to the descendant so it scrolls its own content first;
        // only its leftover comes back through onNestedScroll.
        if (dy < 0) {
            return;
        }
        // Ancestors get first claim on upward movement, and what they leave collapses this header
        // before the descendant scrolls.
        dispatchNestedPreScroll(dx, dy, consumed, null);
        final int parentConsumedY = consumed[1];
        dy -= parentConsumedY;

        // Only the upper bound is clamped here. Example: at 80 of 100 with dy 30 and no ancestor,
        // 20 is taken and the descendant gets the other 10.
        int canConsumed = dy;
        int scrolled = getScroll_Y() + canConsumed;
        if (scrolled > maxScrollY){
            canConsumed = maxScrollY - getScroll_Y();
        }

        lastConsumedY = canConsumed;
        scrollBy(0, lastConsumedY);
        // The descendant sees both the ancestors' share and this view's share as consumed.
        consumed[1] = parentConsumedY + lastConsumedY;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Logger.info("onNestedFling >>>> ");
        // A downward fling (negative velocity) snaps the header open when the descendant did not
        // move in its last nested step. Returning false leaves the fling to the descendant.
        if (!hasNestedDelta && velocityY < 0) {
            animateScrollTo(0);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Logger.info("onNestedPreFling >>>> ");
        // A fling from the descendant overrides any fling posted by onInterceptTouchEvent.
        removeCallbacks(flingRunnable);
        // An upward fling snaps to fully collapsed unless the container is still at 0. The
        // descendant still flings unless an ancestor claims the fling.
        if (velocityY > 0 && getScroll_Y() != 0) {
            animateScrollTo(maxScrollY);
        }
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    private void animateScrollTo(int y) {
        // Cancelling first keeps two animators from fighting over the scroll position.
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        ValueAnimator animator = new ValueAnimator();
        snapAnimator = animator;
        // Runs from the current position with ValueAnimator's default duration; expanding uses
        // FastOutSlowIn and collapsing uses FastOutLinearIn.
        animator.setIntValues(getScroll_Y(), y);
        if (y == 0) {
            animator.setInterpolator(new FastOutSlowInInterpolator());
        } else {
            animator.setInterpolator(new FastOutLinearInInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // The animated value is read through its string form; a value that fails to
                    // parse is logged and that frame is skipped.
                    int value = Integer.parseInt(animation.getAnimatedValue().toString());
                    scrollTo(0, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Relies on onMeasure having set appBar; the header receives every change of scroll
        // position.
        appBar.onParentScrollChanged(getScroll_Y());
        Logger.info(getScroll_Y(), maxScrollY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(getScroll_Y(), maxScrollY);
        }
    }

    /**
     * Every scrollTo reaches onScrollChange with a null view and the previous position, even when
     * the position does not change; this includes each scrollBy step and each animator frame.
     * onScrollChanged, by contrast, fires only on a real change.
     */
    @Override
    public void scrollTo(@Px int x, @Px int y) {
        int oldX = getScrollX();
        int oldY = getScroll_Y();

        super.scrollTo(x, y);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(null, x, y, oldX, oldY);
        }
    }


    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is returned to the pool and set to null, so later code must check for null or
     * call initVelocityTracker first.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a descendant takes the gesture, this view stops seeing its events, so the partial
        // velocity data is dropped.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Decides whether this view takes the gesture from its children; any exception leaves the
     * event with the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            //滑动手势判定是否拦截
            final int action = ev.getAction();
            // 正在拖动时直接拦截移动事件
            if (action == MotionEvent.ACTION_MOVE && dragging) {
                return true;
            }

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    Logger.info("onInterceptTouchEvent >>> ACTION_MOVE");
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == -1) {
                        break;
                    }

                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        Log.e("CoordinatorLayout", "Invalid pointerId=" + activePointerId
                                + " in onInterceptTouchEvent");
                        break;
                    }

                    // 当手指拖动值大于mTouchSlop值时，认为应该进行拖动，拦截子控件的事件
                    final int y = (int) ev.getY(pointerIndex);
                    final int yDiff = Math.abs(y - lastMotionY);
                    // A drag starts only past touch slop, and only while no descendant is running
                    // a vertical nested scroll, which moves the header through the nested
                    // callbacks instead.
                    if (yDiff > touchSlop
                            && (getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                        dragging = true;
                        lastMotionY = y;
                        nestedYOffset = 0;

                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                }
                // 记录按下时的位置坐标y值
                case MotionEvent.ACTION_DOWN: {
                    Logger.info("onInterceptTouchEvent >>> ACTION_DOWN");
                    initVelocityTracker();
                    if (snapAnimator != null) {
                        snapAnimator.cancel();
                    }
                    lastMotionY = (int) ev.getY();
                    activePointerId = ev.getPointerId(0);
                    // Updating the scroller first lets isFinished report whether it is still
                    // moving, so a touch that catches it is intercepted at once.
                    scroller.computeScrollOffset();
                    dragging = !scroller.isFinished();
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                    break;
                }
                // No break here: CANCEL runs the same reset as UP.
                case MotionEvent.ACTION_CANCEL:
                    Logger.info("onInterceptTouchEvent >>> ACTION_CANCEL");
                case MotionEvent.ACTION_UP: {
                    Logger.info("onInterceptTouchEvent >>> ACTION_UP");
                    dragging = false;

                    activePointerId = -1;
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(
                            1000 /* px/s */, maxFlingVelocity);
                    // The negated velocity is positive for an upward swipe, which collapses the
                    // bar. The fling is posted 20 ms later so onNestedPreFling can cancel it. A
                    // cancelled gesture only resets, it does not fling.
                    if (action == MotionEvent.ACTION_UP
                            && Math.abs(velocityTracker.getYVelocity()) > minFlingVelocity) {
                        flingRunnable = new FlingRunnable();
                        flingRunnable.velocity = (int) -velocityTracker.getYVelocity();
                        postDelayed(flingRunnable, 20);

                    }
                    recycleVelocityTracker();
                    // springBack pulls the position back inside 0..getScrollRange() if it lies
                    // outside, and a frame is requested when it starts.
                    if (scroller.springBack(getScrollX(), getScroll_Y(), 0, 0, 0, getScrollRange())) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    // 结束题嵌套滑动
                    stopNestedScroll();
                    break;
                }
                // 当前列表的手指事件有变化，保存第一根手指的id，以便当第二根（第三根...。）手指抬起时，记录位置
                case MotionEvent.ACTION_POINTER_UP: {
                    onPointerUp(ev);
                    break;
                }
            }

            // After an UP or CANCEL the tracker has already been recycled to null, so the final
            // event is not added.
            if (this.velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }

            return dragging;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Follows a drag this view owns. It returns true for every event, including ones that throw,
     * so the gesture stays here once it arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            initVelocityTracker();
            // A copy of the event, shifted by nestedYOffset, goes to the velocity tracker while ev
            // stays untouched for the position math; the copy is recycled at the end.
            final MotionEvent vtev = MotionEvent.obtain(ev);

            final int actionMasked = MotionEventCompat.getActionMasked(ev);

            if (actionMasked == MotionEvent.ACTION_DOWN) {
                nestedYOffset = 0;
            }
            vtev.offsetLocation(0, nestedYOffset);

            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN: {
                    Logger.info("onTouchEvent >>> ACTION_DOWN");
                    // With no children there is nothing to scroll, so the gesture is declined.
                    if (getChildCount() == 0) {
                        return false;
                    }
                    // Touching while the scroller moves stops it and counts as a drag straight
                    // away.
                    dragging = !scroller.isFinished();
                    if (dragging) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    // Remember where the motion event started
                    lastMotionY = (int) ev.getY();
                    activePointerId = ev.getPointerId(0);
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    Logger.info("onTouchEvent >>> ACTION_MOVE");
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) {
                        Log.e("CoordinatorLayout", "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                        break;
                    }
                    int y = (int) ev.getY(activePointerIndex);
                    // A positive deltaY means the finger moved up, which scrolls toward collapse.
                    int deltaY = lastMotionY - y;
                    // Ancestors take their share first: their consumed amount comes off deltaY,
                    // and their window shift is applied to the tracking copy.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        deltaY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedYOffset += scrollConsumed[1];
                    }

                    // Crossing the slop starts the drag and removes the slop from this step so the
                    // content does not jump. Example: lastMotionY 500, y 470 and slop 8 give
                    // deltaY 30, of which 22 is scrolled.
                    if (!dragging && Math.abs(deltaY) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;
                        if (deltaY > 0) {
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                    }
                    // Subtracting the window shift from the new reference keeps the next delta
                    // measured against the finger's real position relative to this view.
                    if (dragging) {
                        // Scroll to follow the motion event
                        lastMotionY = y - scrollConsumed[1];
                        final int oldY = getScroll_Y();
                        // The real movement is measured from getScroll_Y before and after, because
                        // the clamp may take less than deltaY; the rest is offered to ancestors.
                        scrollAndReport(0, deltaY);
                        final int scrolledDeltaY = getScroll_Y() - oldY;
                        final int unconsumedY = deltaY - scrolledDeltaY;
                        if (dispatchNestedScroll(0, scrolledDeltaY, 0, unconsumedY, scrollConsumed)) {
                            lastMotionY -= scrollConsumed[1];
                            vtev.offsetLocation(0, scrollConsumed[1]);
                            nestedYOffset += scrollConsumed[1];
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.info("onTouchEvent >>> ACTION_UP");
                    if (dragging) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // Velocity is read for the active pointer only and negated, so an upward
                        // swipe gives a positive value that dispatchFling turns into a collapse.
                        final int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(
                                velocityTracker, activePointerId);

                        if (Math.abs(initialVelocity) > minFlingVelocity) {
                            dispatchFling(-initialVelocity);
                        }
                    }
                // No break after UP: both UP and CANCEL end the drag, drop the tracker and stop
                // nested scrolling.
                case MotionEvent.ACTION_CANCEL:
                    Logger.info("onTouchEvent >>> ACTION_CANCEL");
                    activePointerId = -1;
                    dragging = false;
                    recycleVelocityTracker();
                    stopNestedScroll();
                    break;
                case MotionEventCompat.ACTION_POINTER_DOWN: {
                    // A new finger takes over as the active pointer and becomes the reference
                    // point, so scrolling continues from it without a jump.
                    final int index = MotionEventCompat.getActionIndex(ev);
                    lastMotionY = (int) ev.getY(index);
                    activePointerId = ev.getPointerId(index);
                    break;
                }
                case MotionEventCompat.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    // Re-reads the reference from whichever pointer is active after onPointerUp
                    // may have switched it.
                    lastMotionY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                    break;
            }


            if (velocityTracker != null) {
                velocityTracker.addMovement(vtev);
            }
            vtev.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void onPointerUp(MotionEvent ev) {
        // The index of the finger that lifted is packed into the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        // Only the active pointer's lift matters. The next pointer is index 1 if index 0 lifted
        // and index 0 otherwise, and the tracker is cleared so the old finger's motion does not
        // skew velocity.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }

        }
    }


    /**
     * Same value as maxScrollY; the upper bound for springBack and dispatchFling.
     */
    int getScrollRange() {
        return maxScrollY;
    }

    /**
     * Every read of the vertical position in this class goes through here, so an override changes
     * clamping, snapping and reporting together.
     */
    protected int getScroll_Y() {
        return getScrollY();
    }

    /**
     * Carries the velocity captured at an intercepted UP until the delayed post runs.
     */
    private class FlingRunnable implements Runnable {
        private int velocity;

        @Override
        public void run() {
            flingToEdge(velocity);
        }

    }

    /**
     * A positive velocity collapses to maxScrollY, while zero or negative expands to 0. A pending
     * posted fling is removed so it cannot snap a second time.
     */
    public void flingToEdge(int velocity) {
        removeCallbacks(flingRunnable);
        if (velocity > 0) {
            animateScrollTo(maxScrollY);
        } else {
            animateScrollTo(0);
        }
    }

    private void dispatchFling(int initialVelocity) {
        final int scrollY = getScroll_Y();
        // canFling is false when the fling heads toward the edge the view already sits at.
        // Example: at 0 with velocity -2000, both tests in the first group fail, so ancestors are
        // told but nothing snaps.
        boolean canFling = (scrollY > 0 || initialVelocity > 0)
                && (scrollY < getScrollRange() || initialVelocity < 0);
        // Ancestors may claim the fling outright; otherwise they are told about it and this view
        // snaps.
        if (!dispatchNestedPreFling(0, initialVelocity)) {
            dispatchNestedFling(0, initialVelocity, canFling);
            if (canFling) {
                flingToEdge(initialVelocity);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child 1 is measured again to exactly the container height minus the part of the header
        // that stays visible when collapsed; a child at index 1 is required. Example: a container
        // of 1000 and a header of 300 with scroll height 240 leave 60 showing, so child 1 gets
        // 940.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int headHeight = 0;
        appBar = ((AppBarLayout) getChildAt(0));
        if (appBar != null) {
            maxScrollY = appBar.getScrollHeight();
            headHeight = appBar.getMeasuredHeight() - maxScrollY;
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - headHeight, MeasureSpec.EXACTLY);
        getChildAt(1).measure(widthMeasureSpec, heightSpec);


    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // LinearLayout's own placement is replaced: the header sits at the top and child 1
        // directly below it at full measured height, reaching past the bottom by maxScrollY. With
        // the numbers above, child 1 spans 300 to 1240, and scrolling by 240 shows it from 60 to
        // 1000.
        appBar = ((AppBarLayout) getChildAt(0));
        int height = 0;
        if (appBar != null) {
            height = appBar.getMeasuredHeight();
            appBar.layout(0, 0, getWidth(), height);
            maxScrollY = appBar.getScrollHeight();
        }
        View needScrollView = getChildAt(1);

        needScrollView.layout(0, height, getWidth(), height + needScrollView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending fling is removed only when ActivityUtils.checkContext accepts the context.
        if (ActivityUtils.checkContext(getContext())) {
            removeCallbacks(flingRunnable);
        }
    }

    /**
     * Empty defaults, so a caller overrides only what it needs; onScrollChange receives a null
     * view from scrollTo.
     */
    public static class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
        public void onScrolled(int scrollY, int range) {

        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    }


}
