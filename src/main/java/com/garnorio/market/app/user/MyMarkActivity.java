/*
 * Shows the favourites screen and, on creation, clears the stored flag for the favourites red dot.
 */
package com.garnorio.market.app.user;

import android.os.Bundle;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.garnorio.market.db.CommonPreferences;
import com.yxxinglin.xzid152422.R;

/**
 * 我的收藏
 */
public class MyMarkActivity extends PlainTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is cleared on every creation, including recreation, after the base setup has
        // run.
        super.onCreate(savedInstanceState);
        // 打开后“我的”页面不再显示红点
        CommonPreferences.getInstance().setUserCollectionShowRedPoint(false);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_my_mark;
    }
}
