/*
 * Supplies only the collection detail title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.set;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 合集详情
 */
public class SetDetailActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_set_detail;
    }
}
