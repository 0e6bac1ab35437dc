/*
 * Shows the page that appears when cleaning has finished, with a fixed status bar color.
 * initFragment creates an UserClearDoneFragment, copies the EXTRA_NAME_CLEAR_SIZE long from the
 * intent into the fragment's arguments (0 when the extra is absent), and adds the fragment to the
 * frame layout.
 */
package com.garnorio.market.app.clear;

import android.graphics.Color;
import android.os.Bundle;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 用户清理完成页面
 */

public class UserClearDoneActivity extends BaseTitleFragmentActivity {
    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#16a75a");
    }

    @Override
    protected void initFragment() {
        com.garnorio.market.discover.clear.UserClearDoneFragment fragment = new com.garnorio.market.discover.clear.UserClearDoneFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_NAME_CLEAR_SIZE",
                getIntent().getLongExtra("EXTRA_NAME_CLEAR_SIZE", 0));
        fragment.setArguments(arguments);
        fragment.setContext(context);
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment)
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_user_clear_title);
    }

    /**
     * Left empty because the fragment is added in initFragment instead.
     */
    @Override
    protected void addFragment() {

    }
}
