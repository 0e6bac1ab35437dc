/*
 * Supplies only the game category title resource; the rest of the screen comes from
 * PlainTitleActivity.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 游戏分类
 */
public class CategoryActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_category;
    }
}
