/*
 * Pages forward on a timer by reposting one Runnable on the view's own message queue every
 * duration seconds. startAutoScroll and stopAutoScroll arm and disarm the timer, and the
 * autoScroll flag lets it resume when the view is attached to a window again.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：每隔duration秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

    private int duration = 3;
    private boolean autoScroll;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Paging wraps around: with 5 pages, index 4 moves to (4 + 1) % 5 = 0. With one page
            // or none the pager does not move, but the Runnable keeps rescheduling itself.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, duration * 1000L);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param duration 翻页间隔（秒）
     */
    public void setDuration(int duration) {
        // A new interval takes effect at the next scheduling, because the delay is read each time
        // the Runnable is posted.
        this.duration = duration;
    }

    public void startAutoScroll() {
        // Clearing first keeps repeated calls from posting the Runnable twice, which would double
        // the paging rate.
        stopAutoScroll();
        autoScroll = true;
        postDelayed(scrollRunnable, duration * 1000L);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the callbacks are removed and autoScroll stays set, so onAttachedToWindow restarts
        // scrolling.
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
