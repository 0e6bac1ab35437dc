package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 录制视频
 */
public class VideoRecordActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_video_record;
    }
}
