/*
 * Abstract PagerAdapter base that only stores banner display settings for subclasses: the fallback
 * image, whether to skip cropping, and a width-to-height ratio.
 */
package com.garnorio.market.adapter.ad;

import android.support.v4.view.PagerAdapter;

/**
 * 轮播图的适配器基类
 */
public abstract class AdBannerAdapter extends PagerAdapter {

    // 没有图片时显示的默认图
    protected String defaultIcon;

    // 图片不按比例裁剪
    protected boolean noResize;

    // 图片宽高比
    protected int ratioWidth;
    protected int ratioHeight;

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setNoResize(boolean noResize) {
        this.noResize = noResize;
    }

    /**
     * Stores both ratio parts as given, and nothing here checks them for zero.
     */
    public void setRatio(int width, int height) {
        this.ratioWidth = width;
        this.ratioHeight = height;
    }
}
