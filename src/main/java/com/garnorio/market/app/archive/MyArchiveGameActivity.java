/*
 * Shows the user's archive list page: addFragment places a MyArchiveGameFragment, bound to this
 * activity, into the frame layout, initTitle sets the title, and initMenu adds one help text
 * action that opens the archive web page. The fragment receives no intent extras.
 */
package com.garnorio.market.app.archive;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.discover.archive.MyArchiveGameFragment;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.util.LayoutUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 我的存档页面
 */
public class MyArchiveGameActivity extends BaseTitleFragmentActivity {

    @Override
    protected void addFragment() {
        MyArchiveGameFragment listFragment = new MyArchiveGameFragment();
        listFragment.setContext(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, listFragment);
        transaction.commit();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_my_archive);
    }

    /**
     * 初始化菜单
     */
    @Override
    public void initMenu() {
        // The base menu is set up first, and then the help text item is appended with its own item
        // id.
        super.initMenu();
        // 存档帮助
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) LayoutUtils.inflateLayout(context, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_archive_help);
        menuTextView.setMenuItemId(R.id.action_menu_archive_help);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    /**
     * menuItemId is ignored, so every menu click opens the archive web view, titled from a string
     * resource.
     */
    @Override
    public void onMenuClick(int menuItemId) {
        // 启动浏览器
        HomeModuleUtils.startWebViewActivity(context,
                context.getResources().getString(R.string.text_archive_info),
                UrlConstants.getArchiveUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
