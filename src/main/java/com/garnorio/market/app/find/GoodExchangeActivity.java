/*
 * A goods exchange screen titled from the title extra, or from title_good_exchange when none is
 * given.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 积分兑换
 */
public class GoodExchangeActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_good_exchange;
    }
}
