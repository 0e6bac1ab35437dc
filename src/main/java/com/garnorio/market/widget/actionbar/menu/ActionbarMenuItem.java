/*
 * Contract for title bar menu views that carry an integer menu id.
 */
package com.garnorio.market.widget.actionbar.menu;

/**
 * 标题栏菜单项，点击时按菜单id回调
 */
public interface ActionbarMenuItem {

    int getMenuItemId();

    void setMenuItemId(int menuItemId);
}
