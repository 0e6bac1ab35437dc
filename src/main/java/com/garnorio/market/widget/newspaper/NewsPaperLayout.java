/*
 * Hosts an auto-scrolling banner pager and an optional indicator, found among direct children
 * after inflation, with the pager also looked up by id as a fallback. When a pager is found, an
 * adapter is built over dataList, and page selections are mapped onto the indicator.
 * setNewsPaperBean refills the data, resets the indicator count, starts auto-scroll and syncs the
 * selection. The height is always derived from the width and a ratio. Window visibility pauses and
 * resumes scrolling, gated by dataReady and autoScrolling.
 */
package com.garnorio.market.widget.newspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garnorio.market.adapter.ad.AdBannerAdapter;
import com.garnorio.market.adapter.ad.AdBannerPagerAdapter;
import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.view.AutoScrollViewPager;
import com.garnorio.market.widget.DepthViewPager;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：轮播控件
 */
public class NewsPaperLayout extends FrameLayout {

    // viewpager
    private AutoScrollViewPager viewPager;
    // 指示器
    private NewsPaperIndicator indicator;

    /**
     * Passed to the adapter when it is built, and later cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ResourceItemBean> dataList;
    private AdBannerAdapter adapter;

    /**
     * Records the scroll state requested through startAutoScroll and stopAutoScroll. A visibility
     * pause leaves it unchanged, so a later resume can restart scrolling.
     */
    private boolean autoScrolling;

    /**
     * Stays false until setNewsPaperBean finishes, so resumeScroll does nothing before data
     * arrives or while data is being swapped.
     */
    private boolean dataReady;
    // 上下间距
    private int margin;
    // 是否有阴影
    private boolean hasShadow = true;


    /**
     * Used only when no pager is found. Finding a pager switches the ratio to 333:177, and
     * setRatio overrides both.
     */
    private int ratioWidth = 316;
    private int ratioHeight = 176;

    public NewsPaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    private void bindViews(View rootView) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof AutoScrollViewPager) {
                viewPager = (AutoScrollViewPager) childView;
                ratioWidth = 333;
                ratioHeight = 177;
            } else if (childView instanceof NewsPaperIndicator) {
                indicator = (NewsPaperIndicator) childView;
            }
        }

        // findViewById also searches deeper descendants. If this also fails, dataList and adapter
        // stay null, and setNewsPaperBean (which uses them unchecked) must not be called.
        if (viewPager == null) {
            viewPager = (AutoScrollViewPager) findViewById(R.id.ad_viewpager);
            ratioWidth = 333;
            ratioHeight = 177;
        }

        if (viewPager != null) {
            viewPager.setDuration(4);
            dataList = new ArrayList<>();
            if (viewPager instanceof DepthViewPager) {
                adapter = new AdBannerPagerAdapter(getContext(), dataList);
            } else {
                adapter = new AdBannerPagerAdapter(getContext(), dataList);
            }
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The pager position may exceed the list size, and onPageChanged reduces it
                    // modulo the list size.
                    onPageChanged(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void setNoScaleTransformer() {
    }

    public void setNewsPaperBean(List<ResourceItemBean> data, String defaultIcon) {
        setNewsPaperBean(data, defaultIcon, false);
    }

    public void setNewsPaperBean(List<ResourceItemBean> data, String defaultIcon, boolean noResize) {
        // Clearing dataReady first makes visibility changes during the swap leave scrolling alone.
        dataReady = false;
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
        dataList.clear();
        // data must not be null. An empty list still sets the indicator count to 0 and starts
        // auto-scroll.
        dataList.addAll(data);
        adapter.setDefaultIcon(defaultIcon);
        adapter.setNoResize(noResize);
        adapter.notifyDataSetChanged();

        if (indicator != null) {
            indicator.setCount(dataList.size());
        }

        startAutoScroll();

        dataReady = true;
        // Math.max prevents a division by zero for an empty list. For example, current item 7 with
        // 3 items selects marker 1.
        onPageChanged(viewPager.getCurrentItem() % Math.max(dataList.size(), 1));
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * 设置是否有阴影
     *
     * @param hasShadow
     */
    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
    }

    /**
     * 设置宽高比
     *
     * @param w
     * @param h
     */
    public void setRatio(int w, int h) {
        this.ratioWidth = w;
        this.ratioHeight = h;
        // Before bindViews has built the adapter, only the measuring ratio changes.
        if (adapter != null) {
            adapter.setRatio(w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int realWidth = width - getPaddingLeft() - getPaddingRight();
        // 按宽高比计算高度
        int height = realWidth * ratioHeight / ratioWidth;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible resumes scrolling only if it was started; becoming invisible or gone
        // pauses it.
        if (visibility == VISIBLE) {
            resumeScroll(true);
        } else if (visibility == INVISIBLE || visibility == GONE) {
            resumeScroll(false);
        }
    }

    /**
     * page滚动时
     *
     * @param position
     */
    private void onPageChanged(int position) {
        // 这里按道理是不会小于等于0的
        if (dataList.isEmpty()) {
            return;
        }
        // Maps a pager position beyond the list size back onto an indicator index.
        position = position % dataList.size();
        if (indicator != null) {
            indicator.setSelection(position);
        }
    }

    /**
     * 设置自动滚动
     *
     * @param scroll
     */
    private void setAutoScroll(boolean scroll) {
        if (viewPager != null) {
            if (scroll) {
                viewPager.startAutoScroll();
            } else {
                viewPager.stopAutoScroll();
            }
        }
    }

    /**
     * 恢复滑动
     *
     * @param resume
     */
    public void resumeScroll(boolean resume) {
        if (!dataReady) {
            return;
        }
        if (resume) {
            // Resuming restarts scrolling only when autoScrolling is true, so an explicit
            // stopAutoScroll survives visibility changes.
            if (autoScrolling) {
                setAutoScroll(true);
            }
        } else {
            setAutoScroll(false);
        }
    }

    public void getLocation() {


    }

    /**
     * 滚动开始
     */
    public void startAutoScroll() {
        autoScrolling = true;
        setAutoScroll(true);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        setAutoScroll(false);
    }

}
