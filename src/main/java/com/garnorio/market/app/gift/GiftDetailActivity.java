/*
 * Supplies only the gift pack detail title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.gift;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 礼包详情
 */
public class GiftDetailActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_gift_detail;
    }
}
