/*
 * Keeps a plain in-memory list of menu items so code that expects an android.view.Menu can be
 * handed one without an inflated platform menu. Each add overload builds a SimpleMenuItem, appends
 * it and returns it, so the caller can keep setting it up. Lookup, removal, size and index access
 * all walk that one list in insertion order.
 */
package com.garnorio.core.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu实现
 */
public class SimpleMenu implements Menu {

    /**
     * {@link SimpleMenuItem}列表
     */
    private List<MenuItem> items = new ArrayList<>();

    @Override
    public MenuItem add(CharSequence title) {
        SimpleMenuItem item = new SimpleMenuItem().withTitle(title);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int titleRes) {
        SimpleMenuItem item = new SimpleMenuItem().withTitleRes(titleRes);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // The group, id and order values are only stored on the item. The list stays in insertion
        // order, so getItem(index) does not follow the order value.
        SimpleMenuItem item = new SimpleMenuItem()
                .withTitle(title)
                .setGroupId(groupId)
                .setItemId(itemId)
                .setOrder(order);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        SimpleMenuItem item = new SimpleMenuItem()
                .withTitleRes(titleRes)
                .setGroupId(groupId)
                .setItemId(itemId)
                .setOrder(order);
        items.add(item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[]
            specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    /**
     * Only the first item whose id matches is removed. The break leaves the loop straight after
     * the removal, so the list is not iterated again once it has changed. An unknown id leaves the
     * list unchanged.
     */
    @Override
    public void removeItem(int id) {
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                items.remove(item);
                break;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {

    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {

    }

    @Override
    public void setGroupVisible(int groupId, boolean visible) {

    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled) {

    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // A linear scan that returns the first item with the given id, so when ids are duplicated
        // the later items are never found. Returns null when nothing matches.
        for (MenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Indexes straight into the list, so an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public void close() {

    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {

    }
}
