/*
 * A points task screen titled from the title extra, or from title_point_task_list when none is
 * given.
 */
package com.garnorio.market.app.find;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 积分任务列表
 */
public class PointTaskListActivity extends PlainTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_point_task_list;
    }
}
