/*
 * Supplies only the VIP gift claim record title resource; the rest of the screen comes from
 * PlainTitleActivity.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * VIP礼品领取记录
 */
public class VIPGiftTakeNotesActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_vip_gift_take_notes;
    }
}
