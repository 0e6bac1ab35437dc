/*
 * Sets the goods-detail title and shows a placeholder in the shared empty-page layout, filled with
 * the goods_id argument. No request is ever sent, because requestData stays the empty base
 * version.
 */
package com.garnorio.market.discover.find;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.yxxinglin.xzid152422.R;

/**
 * 积分商城商品详情
 */
public class GoodsDetailFragment extends BaseLoadingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_page;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hostActivity.setTitle(R.string.title_goods_detail);
        TextView textView = findView(R.id.layout_empty_page_text);
        // Without arguments the id is an empty string. With arguments but no key, getString gives
        // null, which string formatting prints as "null".
        String goodsId = getArguments() != null ? getArguments().getString("goods_id") : "";
        textView.setText(getString(R.string.nodata_goods_detail, goodsId));
    }
}
