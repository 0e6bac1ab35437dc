/*
 * Supplies only the game topic title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.game;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 专题详情
 */
public class GameTopicDetailActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_game_topic;
    }
}
