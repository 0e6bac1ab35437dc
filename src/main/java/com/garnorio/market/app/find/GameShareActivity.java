/*
 * A game share screen titled from the title extra, or from title_game_share when none is given.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 好游分享
 */
public class GameShareActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_game_share;
    }
}
