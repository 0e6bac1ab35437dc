/*
 * A paged game list. page starts at 1, each request asks for PAGE_SIZE items, a success appends
 * the results and moves page to the next number. Further pages load from a footer tap or when
 * scrolling reaches the end, both guarded by hasMore and loading. The list adapter is wrapped in a
 * HeaderFooterAdapter whose footer shows loading text, a "more" action, or nothing. applySort
 * resets to page 1 and reloads. A download listener, added in registerListener and removed in
 * onDestroy, refreshes every row when download states change.
 */
package com.garnorio.market.fragment.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.reclyer.header.FooterLayout;
import com.garnorio.core.reclyer.header.HeaderFooterAdapter;
import com.garnorio.core.reclyer.scroll.LastVisibleScrollListener;
import com.garnorio.market.adapter.game.GameListAdapter;
import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.fragment.base.BaseRecycleFragment;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadRefreshListener;
import com.garnorio.market.network.protocols.game.app.GameAppListProtocol;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.widget.FooterView;
import com.yxxinglin.xzid152422.R;

import java.util.List;

/**
 * 分页的游戏列表：按排序方式请求，滑到底部加载下一页
 */
public class BaseGameListFragment extends BaseRecycleFragment<Object> {

    /**
     * 每页条数
     */
    protected static final int PAGE_SIZE = 10;

    /**
     * 统计值：列表和下载
     */
    protected String listEventKey;
    /**
     * Passed with listEventKey to setSort in createRequest and to statisticsListener.
     */
    protected String downloadEventKey;

    /**
     * 统计值变化的监听
     */
    protected StatisticsListener statisticsListener;

    /**
     * 当前页，从1开始
     */
    protected int page = 1;

    /**
     * 排序方式 new/hot
     */
    protected String orderBy = "new";

    /**
     * 列表类型
     */
    protected int listType;

    // 是否还有下一页
    private boolean hasMore;

    // 是否正在加载
    private boolean loading;

    // 加载更多
    private FooterView footerView;

    // 下载状态变化时刷新下载按钮
    private final DownloadListener downloadListener = new DownloadRefreshListener(new Runnable() {
        @Override
        public void run() {
            // Refreshes every row so the download buttons show the new state.
            itemAdapter.notifyDataSetChanged();
        }
    });

    @Override
    protected AbstractItemAdapter<?> createAdapter() {
        return new GameListAdapter();
    }

    @Override
    protected void registerListener() {
        DownloadDataManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadDataManager.getInstance().removeListener(downloadListener);
    }

    @Override
    protected void setupRecyclerView(CustomRecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // 列表底部加上加载更多
        FooterLayout footerLayout = new FooterLayout(getContext());
        // Inflated with footerLayout as parent only for layout params, then added by hand.
        footerView = (FooterView) LayoutInflater.from(getContext()).inflate(R.layout.layout_footer, footerLayout, false);
        footerLayout.addView(footerView);
        footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setFooterViewAction(new FooterView.FooterClickListener() {
            @Override
            public void onFooterClick() {
                loadMore();
            }
        });
        // The first call comes from initView, before any request, when loading and hasMore are
        // both false, so the footer starts hidden.
        refreshFooter();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter();
        adapter.setWrappedAdapter(itemAdapter);
        adapter.setFooter(footerLayout);
        // Replaces the plain adapter set in BaseRecycleFragment.initView, so the footer follows
        // the last row.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LastVisibleScrollListener() {
            @Override
            public void onReachEnd() {
                loadMore();
            }
        });
    }

    /**
     * 切换排序方式，从第一页重新加载
     */
    public void applySort(String orderby) {
        // The new order is stored even when the fragment is not added, and the next request uses
        // it. The listener gets the current keys on every call.
        this.orderBy = orderby;
        if (statisticsListener != null) {
            statisticsListener.onStatisticsChanged(listEventKey, downloadEventKey);
        }
        // Page, list and overlay are reset only while the fragment is added; before that, the
        // normal first load uses the new order.
        if (isAdded()) {
            page = 1;
            dataList.clear();
            itemAdapter.notifyDataSetChanged();
            showLoading();
            requestData(hostActivity);
        }
    }

    /**
     * 创建分页请求，默认请求变态游戏列表
     */
    protected PagedRequest createRequest() {
        // pos is the offset of the first new item. Page 1 gives 0; page 3 after 20 items gives 20.
        int pos = page > 1 ? dataList.size() : 0;
        return new GameAppListProtocol(hostActivity, "bt", orderBy, page, PAGE_SIZE, listType).setSort(listEventKey, downloadEventKey, pos);
    }

    @Override
    protected void requestData(Context context) {
        loading = true;
        // Captured so the callback knows which page it answers. page advances only on success, so
        // a failed page is asked for again.
        final int requestPage = page;
        PagedRequest request = createRequest();
        request.setCallback(new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                Object data = ((ApiResult) obj).second;
                // Accepts either an ApiResponse wrapper or a bare list as the result.
                List list = data instanceof ApiResponse ? (List) ((ApiResponse) data).list : (List) data;
                // A page-1 response replaces the list, which covers the first load, a sort change
                // and a retry after failure.
                if (requestPage == 1) {
                    dataList.clear();
                }
                if (list != null) {
                    dataList.addAll(list);
                }
                // With PAGE_SIZE 10, a full page of 10 keeps hasMore true, while 7 items or a null
                // list end paging.
                hasMore = list != null && list.size() >= PAGE_SIZE;
                page = requestPage + 1;
                itemAdapter.notifyDataSetChanged();
                checkEmpty();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failure on a later page keeps the loaded rows. Only an empty list gets the
                // retry overlay; otherwise the footer offers "more" again if hasMore is still
                // true.
                if (dataList.isEmpty()) {
                    showLoadFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // loading is cleared only here, so until onFinish, loadMore ignores every scroll
                // or tap.
                loading = false;
                refreshFooter();
            }
        });
        addProtocol(request);
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // Scroll-end events arriving while a page loads are dropped, so the same page is never
        // asked for twice.
        if (hasMore && !loading) {
            requestData(hostActivity);
            // Runs after requestData has set loading, so for page 2 and later the footer switches
            // to its loading text.
            refreshFooter();
        }
    }

    private void refreshFooter() {
        if (footerView == null) {
            return;
        }
        // The first page shows loading in the overlay, so the footer shows loading text only for
        // later pages.
        if (loading && page > 1) {
            footerView.setVisibleWithText(true, getString(R.string.text_footer_loading));
        } else if (hasMore) {
            footerView.setVisibleWithTextClickable(true, getString(R.string.text_footer_more), true);
        } else {
            footerView.setVisible(false);
        }
    }

    @Override
    public String getTagName() {
        // A fixed string, so subclasses report this name from getTagName and getPageName unless
        // they override it.
        return "BaseGameListFragment";
    }

    /**
     * 统计值变化的监听
     */
    public interface StatisticsListener {
        void onStatisticsChanged(String listEventKey, String downloadEventKey);
    }
}
