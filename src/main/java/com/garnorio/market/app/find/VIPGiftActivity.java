/*
 * Supplies only the VIP gift title resource; the rest of the screen comes from PlainTitleActivity.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * VIP礼品
 */
public class VIPGiftActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_vip_gift;
    }
}
