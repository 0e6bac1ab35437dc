/*
 * A base for title-only screens. initTitle uses getTitleText, by default the title extra, and
 * falls back to the subclass string resource when that is empty. It adds no fragment and uses the
 * plain frame layout.
 */
package com.garnorio.market.app.base;

import android.text.TextUtils;

import com.yxxinglin.xzid152422.R;

/**
 * 只有标题栏的页面：标题取启动时传入的title，没有则用getTitleRes
 */
public abstract class PlainTitleActivity extends BaseTitleFragmentActivity {

    protected abstract int getTitleRes();

    /**
     * 启动时传入的标题
     */
    protected String getTitleText() {
        // Subclasses may override this to read a different extra.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initTitle() {
        String title = getTitleText();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(getTitleRes());
        }
    }

    @Override
    protected void addFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }
}
