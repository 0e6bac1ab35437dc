/*
 * Shows the detail page for one archive: addFragment places an ArchiveDetailFragment, bound to
 * this activity, into the frame layout, initTitle sets the title text, and initMenu adds a single
 * help text action. Clicking that action opens a web view titled from a string resource at the URL
 * from UrlConstants.getArchiveUrl.
 */
package com.garnorio.market.app.archive;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.garnorio.market.discover.archive.ArchiveDetailFragment;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.util.LayoutUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 存档详情页面
 */
public class ArchiveDetailActivity extends BaseTitleFragmentActivity {

    @Override
    protected void addFragment() {
        ArchiveDetailFragment mDetailFragment = new ArchiveDetailFragment();
        mDetailFragment.setContext(this);
        // The archive id comes from the id extra and falls back to 0 when it is absent; the
        // package name comes from the package extra and is null when that extra is absent.
        mDetailFragment.setArchiveInfo(getIntent().getIntExtra("id", 0),getIntent().getStringExtra("package"));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, mDetailFragment);
        transaction.commit();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_archive_detail);
    }

    /**
     * 初始化菜单
     */
    @Override
    public void initMenu() {
        super.initMenu();
        // 存档帮助
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) LayoutUtils.inflateLayout(context, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_archive_help);
        menuTextView.setMenuItemId(R.id.action_menu_archive_help);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    /**
     * menuItemId is not checked, so any menu click opens the archive web page.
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
