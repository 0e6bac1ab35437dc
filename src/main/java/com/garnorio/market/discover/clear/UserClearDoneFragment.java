/*
 * Shows a finished page whose text reports the cleaned size: a long read from the
 * EXTRA_NAME_CLEAR_SIZE argument, formatted by FormatUtils.formatFileSize into
 * text_user_clear_done.
 */
package com.garnorio.market.discover.clear;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.util.FormatUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 清理完成：显示本次清理的大小
 */
public class UserClearDoneFragment extends BaseLoadingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // If the arguments or the key are missing, the size is 0, so the page still renders.
        long size = getArguments() != null ? getArguments().getLong("EXTRA_NAME_CLEAR_SIZE", 0) : 0;
        TextView textView = findView(R.id.layout_empty_page_text);
        textView.setText(getString(R.string.text_user_clear_done, FormatUtils.formatFileSize(size)));
    }
}
