/*
 * Supplies only the speed-up title resource; the rest comes from PlainTitleActivity.
 */
package com.garnorio.market.app.settings;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 加速
 */
public class SpeedUpActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_speed_up;
    }
}
