/*
 * Supplies only the auto-install title resource; the rest of the screen comes from
 * PlainTitleActivity.
 */
package com.garnorio.market.app.settings;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 自动安装
 */
public class AppNoticeAutoInstallActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_auto_install;
    }
}
