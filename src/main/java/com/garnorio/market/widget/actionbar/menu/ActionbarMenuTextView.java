/*
 * A text menu item for the title bar that stores its menu id in a field; the id is 0 until
 * setMenuItemId is called.
 */
package com.garnorio.market.widget.actionbar.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 文字形式的标题栏菜单项
 */
public class ActionbarMenuTextView extends AppCompatTextView implements ActionbarMenuItem {

    private int menuItemId;

    public ActionbarMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }

    @Override
    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }
}
