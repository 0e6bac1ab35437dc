/*
 * Static entry points into Universal Image Loader, sharing one lazily built set of display
 * options.
 */
package com.garnorio.market.utils.i;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yxxinglin.xzid152422.R;

/**
 * 图片加载（Universal Image Loader，Application启动时初始化）
 */
public class ImageLoadHelper {

    private static DisplayImageOptions defaultOptions;

    /**
     * 默认的显示配置：内存和磁盘缓存，加载中和失败显示默认图
     */
    public static DisplayImageOptions getDefaultOptions() {
        // Built on the first call and the same instance returned afterwards; empty URLs also show
        // the default icon.
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.common_default_icon)
                    .showImageForEmptyUri(R.drawable.common_default_icon)
                    .showImageOnFail(R.drawable.common_default_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defaultOptions;
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // ImageLoader must already be initialized, otherwise the library throws.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        // Uses the loader's own default options rather than getDefaultOptions; the listener
        // receives the loaded bitmap.
        ImageLoader.getInstance().loadImage(url, listener);
    }
}
