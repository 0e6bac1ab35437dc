/*
 * A generic titled screen that builds its content fragment from a class name passed in the intent.
 * The whole extras bundle, including the class-name and title keys, becomes the fragment's
 * arguments.
 */
package com.garnorio.market.app;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 通用的标题栏页面：显示extra里指定类名的fragment，其余extra作为fragment的参数
 */
public class TitleFragmentActivity extends BaseTitleFragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void addFragment() {
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // Without a class name the frame stays empty. The base class calls this only on first
        // creation, so restored fragments are not added twice.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
        fragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void initTitle() {
        // The title extra is optional; when it is absent, the activity's default title stays.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
