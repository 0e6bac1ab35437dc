package com.garnorio.market.app.settings;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_feedback;
    }
}
