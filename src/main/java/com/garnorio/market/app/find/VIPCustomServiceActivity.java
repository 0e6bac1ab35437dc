/*
 * Supplies only the VIP customer service title resource; the rest of the screen comes from
 * PlainTitleActivity.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * VIP客服
 */
public class VIPCustomServiceActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_vip_custom_service;
    }
}
