/*
 * Plain holder of display data for one app, with a partial copy method.
 */
package com.garnorio.market.bean.game;

import android.graphics.drawable.Drawable;

public class AppDisplayInfo {
    // 名字
    public String text;
    // 标签
    public CharSequence label;
    // 图标
    public Drawable icon;

    // app大小
    public long size;
    // app保存路径
    public String path;

    public String subtitle;
    public int count;
    public String remark;
    public String extra;


    /**
     * Copies only the first five fields, leaving subtitle, count, remark and extra unchanged; the
     * icon Drawable reference is shared, not duplicated.
     */
    public void copyFrom(AppDisplayInfo info) {
        text = info.text;
        label = info.label;
        icon = info.icon;
        size = info.size;
        path = info.path;
    }
}
