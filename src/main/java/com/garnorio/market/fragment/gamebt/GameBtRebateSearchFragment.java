/*
 * Lets the user find a game for the rebate form by filtering a game list with a keyword. The full
 * list is fetched once with GameBtRebateGameListProtocol and kept in a static field, so every
 * instance shares it and later searches filter it locally. search stores the keyword and either
 * starts the fetch or filters at once. filterResults rebuilds dataList and updates the empty
 * state.
 */
package com.garnorio.market.fragment.gamebt;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.game.GameBtRebateSearchAdapter;
import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.fragment.base.BaseRecycleFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.protocols.game.bt.GameBtRebateGameListProtocol;
import com.garnorio.market.utils.result.ApiResult;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 游戏变态版返利列表
 */
public class GameBtRebateSearchFragment extends BaseRecycleFragment<GameBtRebateSearchBean> {

    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 游戏列表
     */
    private static List<GameBtRebateSearchBean> gameList;
    /**
     * 游戏列表的适配器
     */
    private GameBtRebateSearchAdapter adapter;

    @Override
    public AbstractItemAdapter<?> createAdapter() {
        adapter = new GameBtRebateSearchAdapter();
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected void setupRecyclerView(CustomRecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // The loading view is hidden when the page is first shown; search shows it again.
        hideLoading();
    }

    @Override
    protected void requestData(Context context) {
        // Null means the list has not been fetched yet; once fetched, the cached list is reused.
        if (gameList == null) {
            addProtocol(new GameBtRebateGameListProtocol(this.hostActivity, new SimpleCallback() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    ApiResult apiResult = (ApiResult) obj;
                    gameList = new ArrayList<>();
                    gameList.addAll((Collection<GameBtRebateSearchBean>) apiResult.second);
                    filterResults(keyword);
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // A failure shows the error only when a search has set a keyword; with a null
                    // keyword it stays silent.
                    if (keyword != null) {
                        showLoadFail();
                    }
                }
            }));
        } else {
            // With a cached list the current keyword is applied; a null keyword shows every game.
            filterResults(keyword);
        }
    }

    public void search(String keyword) {
        // 改变状态
        showLoading();
        this.keyword = keyword;
        // Clearing here drops the old results before the fetch or the filter runs.
        dataList.clear();
        if (gameList == null) {
            requestData(hostActivity);
        } else {
            filterResults(keyword);
        }
    }

    /**
     * 过滤结果
     */
    private void filterResults(String key) {
        // 把关键字设置给适配器,用来展示结果
        adapter.setKeyword(key);
        dataList.clear();
        if (!TextUtils.isEmpty(key)) {
            for (GameBtRebateSearchBean gameBtRebateSearchBean : gameList) {
                // Matching is a case-sensitive substring test on the title, e.g. the key "三国"
                // matches "新三国".
                if (gameBtRebateSearchBean.title.contains(key)) {
                    dataList.add(gameBtRebateSearchBean);
                }
            }
        } else {
            dataList.addAll(gameList);
        }
        adapter.notifyDataSetChanged();
        // checkEmpty runs after every filter, so when nothing matches the text from getEmptyText
        // is shown.
        checkEmpty();
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_no_game_bt_rebate_search);
    }

    @Override
    public String getTagName() {
        return "GameBtRebateSearchFragment";
    }
}
