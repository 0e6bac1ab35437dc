package com.garnorio.market.discover.archive;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 我的存档游戏列表
 */
public class MyArchiveGameFragment extends BaseLoadingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView textView = findView(R.id.layout_empty_page_text);
        textView.setText(R.string.nodata_my_archive);
    }
}
