/*
 * Supplies only the screen recording introduction title resource; the rest comes from
 * PlainTitleActivity.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 录屏功能介绍
 */
public class VideoRecordNoticeActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_video_record_notice;
    }
}
