/*
 * Supplies only the voucher mall title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 代金劵商城
 */
public class GameTradeActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_game_trade;
    }
}
