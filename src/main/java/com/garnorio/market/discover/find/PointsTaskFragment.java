package com.garnorio.market.discover.find;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 积分任务
 */
public class PointsTaskFragment extends BaseLoadingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hostActivity.setTitle(R.string.title_points_task);
        TextView textView = findView(R.id.layout_empty_page_text);
        textView.setText(R.string.nodata_default);
    }
}
