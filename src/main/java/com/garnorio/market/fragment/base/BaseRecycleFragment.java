/*
 * A base class for single-list pages. It shows dataList in the layout_recycleview
 * CustomRecyclerView with a vertical LinearLayoutManager, and it starts in the loading state. The
 * adapter is built in onAttach and bound to this same dataList instance, so subclasses change the
 * list in place and then call updateItemCount and checkEmpty. setupRecyclerView is a hook that
 * runs after the adapter is attached.
 */
package com.garnorio.market.fragment.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面的基类：布局里id为layout_recycleview的列表显示dataList
 */
public abstract class BaseRecycleFragment<T> extends BaseLoadingFragment {

    protected List<T> dataList = new ArrayList<>();

    protected AbstractItemAdapter itemAdapter;

    protected CustomRecyclerView recyclerView;

    public BaseRecycleFragment() {
        // 列表页面打开时先显示加载中
        state = STATE_LOADING;
    }

    protected abstract AbstractItemAdapter<?> createAdapter();

    @Override
    public void onAttach(Context context) {
        // 数据可能在页面创建前回来，适配器先建好
        if (itemAdapter == null) {
            itemAdapter = createAdapter();
            itemAdapter.setItems(dataList);
        }
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.layout_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // setupRecyclerView below may replace this adapter with a wrapping one.
        recyclerView.setAdapter(itemAdapter);
        setupRecyclerView(recyclerView);
    }

    protected void setupRecyclerView(CustomRecyclerView recyclerView) {
    }

    /**
     * 列表条数变化后刷新
     */
    protected void updateItemCount(int count) {
        // count is ignored, and the whole list is always refreshed.
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 没有数据时显示空页面
     */
    protected void checkEmpty() {
        // An empty list shows the empty text; otherwise the overlay is hidden and the rows show.
        if (dataList.isEmpty()) {
            showEmpty();
        } else {
            hideLoading();
        }
    }
}
