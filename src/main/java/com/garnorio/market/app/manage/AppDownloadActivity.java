package com.garnorio.market.app.manage;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 下载管理
 */
public class AppDownloadActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_app_download;
    }
}
