/*
 * Plain holder for one cleaning category's name, totals, items and display flags; it starts out
 * selected, collapsed and unscanned.
 */
package com.garnorio.market.app.clear;

import java.util.ArrayList;

/**
 * 清理分类
 */
public class ClearCategory {
    public String name;
    public long size;
    public int count;
    public ArrayList<ClearItem> items;
    public boolean selected = true;
    public boolean loading = false;
    public boolean scanned = false;
    public boolean expanded = false;
}
