/*
 * A subject detail screen titled from the subject_title extra, falling back to
 * title_subject_detail when that extra is missing or empty.
 */
package com.garnorio.market.app.community;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 话题详情
 */
public class CommunitySubjectDetailActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_subject_detail;
    }

    @Override
    protected String getTitleText() {
        // Replaces the default title key.
        return getIntent().getStringExtra("subject_title");
    }
}
