/*
 * Supplies only the my-reservations title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.user;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 我的预约
 */
public class MyGameSubscribeActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_my_subscribe;
    }
}
