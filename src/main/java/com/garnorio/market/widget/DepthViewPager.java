/*
 * Auto-scrolling pager that renders its pages as an overlapping carousel. The centred page is
 * drawn at 0.8 scale, and its neighbours shrink to 0.55 while being shifted inward so they sit
 * partly behind it. Two page-change listeners registered in the constructor record the swipe
 * direction, the last page, the last offset and the scroll state. The page transformer reads those
 * fields to decide which page to bring to the front. Custom child drawing order is forced on.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.view.AutoScrollViewPager;

/**
 * 3D效果图片轮播控件
 *
 */
public class DepthViewPager extends AutoScrollViewPager {

    private enum ScrollState {
        IDLE, // 没在滚动
        GOING_LEFT, // 向左滚
        GOING_RIGHT // 向右滚
    }

    /**
     * 滑动方向
     */
    private boolean isLeftSwipe = true;
    private int lastPage = -1;
    private float lastOffset;
    private int scrollState;
    /**
     * 最小缩放比例
     */
    private float minScale = 0.55f;
    /**
     * 最大缩放比例
     */
    private float maxScale = 0.8f;
    /**
     * 覆盖偏移
     */
    private float overlapOffset = 30f;
    /**
     * 位移偏移
     */
    private float translateOffset = 50;

    private ScrollState scrollDirection = ScrollState.IDLE;
    private ScrollState previousDirection = ScrollState.IDLE;

    private boolean rightDone, leftDone, rightPending, leftPending;

    private float pageOffset;

    public DepthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps two pages on each side attached, so the shrunken neighbours are laid out beside
        // the current page.
        setOffscreenPageLimit(2);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                // Shares lastOffset with scrollListener, which also stores the latest offset in
                // it.
                lastOffset = offset;
                // The same page as before is treated as a left swipe, and a smaller page index as
                // a right swipe; a larger index leaves the flag unchanged.
                if (lastPage == page) {
                    isLeftSwipe = true;
                } else if (lastPage > page) {
                    isLeftSwipe = false;
                }
                // lastPage advances only once a page has fully settled at offset 0.
                if (offset == 0 && page != lastPage) {
                    lastPage = page;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        addOnPageChangeListener(scrollListener);
        setPageTransformer(false, new DepthPageTransformer());
    }

    protected class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Prints each page's tag and position to standard output on every transform call.
            System.out.println("transformPage: " + view.getTag() + "; position: " + position);

            // Worked numbers for a width of 1000: scaledMargin is 225 and scaledXMargin is 100.
            // With overlapOffset 30 and translateOffset 50, the shifts below run 805 → 50 → 0 →
            // −50 → −805 across positions −1, −0.5, 0, 0.5 and 1.
            float width = view.getMeasuredWidth();
            float scaledWidth = minScale * width;

            float scaleY, scaleX, translateX;

            float scaledMargin = (width - scaledWidth) * 0.5f;
            float scaledXMargin = (width - maxScale * width) * 0.5f;

            // Here diff = 2·position + 2, which runs from 0 at −1 to 1 at −0.5, so the scale grows
            // linearly from 0.55 to 0.8.
            if (position >= -1.0f && position <= -0.5f) {

                scaledMargin = (width - minScale * width) * 0.5f;

                float diff = position + 0.5f;

                diff = 2 * diff + 1;

                scaleX = maxScale - (maxScale - minScale) * (1 - diff);
                scaleY = scaleX;

                translateX = width - scaledMargin + overlapOffset;
                translateX = translateX - (translateX - scaledXMargin + translateOffset) * diff;

            } else if (position >= -0.5f && position <= 0.0f) {

                scaleX = maxScale - pageOffset;
                scaleY = scaleX;

                translateX = -position * 2 * (scaledXMargin - translateOffset);

            } else if (position >= 0.0f && position <= 0.5f) {

                scaleX = maxScale;
                scaleY = scaleX;

                translateX = 2 * position * (-scaledXMargin + translateOffset);

            } else if (position >= 0.5f && position <= 1.0f) {

                // diff runs from 0 at position 0.5 to 1 at position 1, shrinking the scale from
                // 0.8 to 0.55; at position 0.75 the scale is 0.675.
                float diff = position - 0.5f;
                diff = 2 * diff;

                scaleX = minScale + (maxScale - minScale) * (1 - diff);
                scaleY = scaleX;

                // right processing
                translateX = -scaledXMargin + translateOffset;
                translateX = translateX + (-width + scaledXMargin + scaledMargin - overlapOffset - translateOffset) * diff;

            } else {

                // Pages more than one width from centre stay at minimum scale with no shift.
                scaleX = minScale;
                scaleY = scaleX;

                translateX = 0;

            }

            ViewCompat.setScaleX(view, scaleX);
            ViewCompat.setScaleY(view, scaleY);
            ViewCompat.setTranslationX(view, translateX);

            // On a left swipe past halfway, the page in [0, 0.5) is raised; otherwise the page in
            // (−0.5, 0] is raised. On a right swipe the choice flips at the same 0.5 threshold.
            final boolean needBringToFront = isLeftSwipe ? lastOffset > .5F ? position >= 0 && position < .5F : position <= 0 && position > -.5F
                    : lastOffset < .5F ? position <= 0 && position > -.5F : position >= 0 && position < .5F;

            System.out.println("transformPage: " + view.getTag() + "; isLeftSwipe: " + isLeftSwipe + "; mPageScrolledPositionOffset: " + lastOffset + "; needBringToFront: " + needBringToFront);

            if (needBringToFront) {
                view.bringToFront();
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    /**
     * Ignores the argument, so custom drawing order stays enabled whatever value a caller passes.
     */
    @Override
    protected void setChildrenDrawingOrderEnabled(boolean enable) {
        super.setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Treats offsets within 0.0001 of zero as settled.
     */
    private boolean isNearZero(float number){
        return Math.abs(number) < 0.0001f;
    }

    /**
     * Tracks the drag direction, and clears the direction and the pending and done flags whenever
     * the pager comes to rest on a page.
     */
    protected final OnPageChangeListener scrollListener = new SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Direction bookkeeping is skipped while the pager is settling after release.
            if (scrollState != SCROLL_STATE_SETTLING) {
                if (previousDirection == ScrollState.IDLE && positionOffset > 0) {
                    previousDirection = ScrollState.GOING_LEFT;
                }

                if (previousDirection == ScrollState.GOING_LEFT) {
                } else if (previousDirection == ScrollState.GOING_RIGHT) {
                    previousDirection = ScrollState.GOING_LEFT;
                }
            }

            if (lastOffset <= positionOffset) {
                scrollDirection = ScrollState.GOING_LEFT;
            } else {
                scrollDirection = ScrollState.GOING_RIGHT;
            }

            lastOffset = positionOffset;
            if (isNearZero(positionOffset)) {
                positionOffset = 0;
            }

            // At rest, every direction and edge flag returns to its initial value.
            if (positionOffset == 0) {
                scrollDirection = ScrollState.IDLE;
                previousDirection = ScrollState.IDLE;
                leftDone = false;
                rightDone = false;
                rightPending = false;
                leftPending = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

    };

}
