/*
 * A template for titled screens. onCreate sets the subclass layout, enables the up arrow,
 * optionally tints the status bar, sets the title and, on first creation only, adds the content
 * fragment. Subclasses supply layout, title and fragment through the abstract hooks. Title bar
 * menu items are gathered into a list that is rebuilt each time the options menu is created. Each
 * item is a view placed as its menu entry's action view, and its clicks reach onMenuClick by id.
 */
package com.garnorio.market.app.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏的页面基类：标题栏可以放文字菜单，内容由fragment填充
 */
public abstract class BaseTitleFragmentActivity extends BaseActivity {

    /**
     * Set to this in onCreate; null until super.onCreate has run.
     */
    protected Context context;

    protected FragmentManager fragmentManager;

    // 标题栏上的菜单
    private final List<ActionbarMenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        fragmentManager = getSupportFragmentManager();
        // The layout is set before initTitle and addFragment, so the views and container ids they
        // use already exist.
        setContentView(getLayoutId());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Zero keeps the theme color; setting the status bar color needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        initTitle();
        // 重建时fragment由系统恢复
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    /**
     * 默认添加页面的fragment
     */
    protected void initFragment() {
        addFragment();
    }

    protected abstract void addFragment();

    protected abstract void initTitle();

    protected abstract int getLayoutId();

    /**
     * 状态栏颜色，0为主题默认
     */
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * 初始化菜单，子类先调用super再添加自己的菜单项
     */
    public void initMenu() {
    }

    protected void addMenuItems(ActionbarMenuItem[] items) {
        // Appends in the given order; duplicates are not checked.
        for (ActionbarMenuItem item : items) {
            menuItems.add(item);
        }
    }

    /**
     * 菜单点击
     */
    public void onMenuClick(int menuItemId) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first, so a menu recreated after invalidation does not repeat the items that
        // initMenu adds.
        menuItems.clear();
        initMenu();
        for (int i = 0; i < menuItems.size(); i++) {
            final ActionbarMenuItem item = menuItems.get(i);
            // Every ActionbarMenuItem must also be a View, or this cast throws.
            View view = (View) item;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(item.getMenuItemId());
                }
            });
            // Menu order follows list position. The title is empty because the action view draws
            // the item.
            MenuItem menuItem = menu.add(Menu.NONE, item.getMenuItemId(), i, "");
            menuItem.setActionView(view);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
