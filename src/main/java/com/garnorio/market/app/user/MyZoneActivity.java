/*
 * Supplies only the personal space title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.user;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 个人空间
 */
public class MyZoneActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_my_zone;
    }
}
