/*
 * A rank list screen titled from the title extra, or from title_rank_list when none is given.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 达人榜
 */
public class RankListActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_rank_list;
    }
}
