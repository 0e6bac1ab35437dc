/*
 * Supplies only the my-posts title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.user;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 我的帖子
 */
public class MyPostActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_my_post;
    }
}
