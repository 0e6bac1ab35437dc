/*
 * One entry found by a cleaning scan: either a single file or package cache, or a group whose
 * children hold such entries.
 */
package com.garnorio.market.app.clear;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/*
* 清理扫描出的条目
* **/
public class ClearItem implements Comparable {
    public String name;
    public String packageName;
    public String path;
    public String status;
    public long size;
    public Drawable icon;
    public ArrayList<ClearItem> children = new ArrayList();
    public boolean isFile = false;
    public boolean selected = true;
    public boolean deletable = true;
    public boolean expanded = false;

    @Override
    public int compareTo(Object another) {
        return this.compareBySize((ClearItem) another);
    }

    /**
     * An item named 系统缓存 ranks above every other item; otherwise the smaller size ranks lower, so
     * sizes 5 and 9 give -1.
     */
    public int compareBySize(ClearItem another) {
        return this.name != null && this.name.equals("系统缓存") ? 1 : (another.name != null && another.name.equals("系统缓存") ? -1 : (this.size > another.size ? 1 : (this.size < another.size ? -1 : 0)));
    }
}
