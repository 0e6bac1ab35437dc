/*
 * Detects when a RecyclerView has been scrolled to its end and then calls onReachEnd, which
 * subclasses override. onScrolled stores the last completely visible position after each scroll.
 * onScrollStateChanged reads that stored value once scrolling settles, so the two callbacks share
 * lastVisiblePosition.
 */
package com.garnorio.core.reclyer.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 滑动至底部监听
 */

public class LastVisibleScrollListener extends RecyclerView.OnScrollListener {

    private int[] lastPositions;
    private int lastVisiblePosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (lastPositions == null) {
                // Allocated once with one slot per span and then reused, so the span count is read
                // only on the first scroll.
                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastVisiblePosition = findMaxPosition(lastPositions);

        } else if (layoutManager instanceof GridLayoutManager) {
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
            // LinearLayoutManager.
            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }

    /**
     * Expects at least one entry. For example, spans whose last positions are 7 and 9 give 9.
     */
    private int findMaxPosition(int[] positions) {
        int max = positions[0];

        for (int i = 1; i < positions.length; i++) {
            if (positions[i] > max) {
                max = positions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Fires when scrolling is idle, at least one row is shown, and the last fully visible row
        // is the final one, for example position 19 out of 20 items.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0
                && lastVisiblePosition >= totalItemCount - 1) {
            onReachEnd();
        }
    }

    /**
     * 滑动到结尾
     */
    public void onReachEnd() {

    }
}
