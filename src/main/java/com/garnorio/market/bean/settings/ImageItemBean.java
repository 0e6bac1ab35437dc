/*
 * Mutable record for one chosen image: path or URL, id, size, list position, a selection flag and
 * an ImageView reference.
 */
package com.garnorio.market.bean.settings;

import android.widget.ImageView;

/**
 * 存储选择的图片的实体
 */
public class ImageItemBean {
    public String title;
    public String path;
    public long id;
    public String url;
    public boolean selected;
    public ImageView iconView;
    public long size;
    public int position;
}
