/*
 * Banner pager adapter that builds a fresh ImageView for each page from the bean list. Each page
 * loads the cover, or the default icon, and opens the bean's target on click.
 */
package com.garnorio.market.adapter.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.i.ImageLoadHelper;

import java.util.ArrayList;

/**
 * 无限轮播的图片：位置对数据条数取余，点击按content_type跳转
 */
public class AdBannerPagerAdapter extends AdBannerAdapter {

    private Context context;

    private ArrayList<ResourceItemBean> dataList;

    public AdBannerPagerAdapter(Context context, ArrayList<ResourceItemBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * With two or more items the count is Integer.MAX_VALUE, so swiping practically never ends.
     * One item gives 1 and an empty list gives 0, so instantiateItem never takes a modulo by zero.
     */
    @Override
    public int getCount() {
        // 一张图不轮播
        return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key object is the ImageView itself, returned from instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position back onto the data: with 3 items, position 7 shows item 1.
        final ResourceItemBean bean = dataList.get(position % dataList.size());
        ImageView imageView = new ImageView(context);
        // noResize fits the whole image inside the page; otherwise the image is center-cropped to
        // fill it.
        imageView.setScaleType(noResize ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // Placeholder beans and beans without a cover both show defaultIcon.
        String url = bean.empty || TextUtils.isEmpty(bean.cover) ? defaultIcon : bean.cover;
        ImageLoadHelper.displayImage(url, imageView, ImageLoadHelper.getDefaultOptions());
        // Only real beans get a click listener.
        if (!bean.empty) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openTarget(v.getContext(), bean.contentType, bean.title, bean.objectId);
                }
            });
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are removed and dropped, never reused, and instantiateItem always builds a new
        // view.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据刷新后重建所有页面
        return POSITION_NONE;
    }
}
