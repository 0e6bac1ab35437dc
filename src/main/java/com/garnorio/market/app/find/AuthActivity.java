/*
 * An auth screen titled from the title extra, or from title_auth when none is given.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 游戏认证
 */
public class AuthActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_auth;
    }
}
