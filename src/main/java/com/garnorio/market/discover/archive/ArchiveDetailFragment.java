package com.garnorio.market.discover.archive;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 某个游戏的存档详情
 */
public class ArchiveDetailFragment extends BaseLoadingFragment {

    // 游戏id
    private int gameId;

    // 游戏包名
    private String packageName;

    public void setArchiveInfo(int gameId, String packageName) {
        this.gameId = gameId;
        this.packageName = packageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView textView = findView(R.id.layout_empty_page_text);
        textView.setText(getString(R.string.nodata_archive_detail, packageName));
    }
}
