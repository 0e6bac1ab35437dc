/*
 * Shows one paged game list on the game "more" page, with a filter that switches between newest
 * and hottest order. The host sets prefix, module name and request key through the setters before
 * the list loads. applySort and setListTitles join the prefix and a name into the two statistics
 * keys, listEventKey and downloadEventKey. createRequest then passes requestKey, the current order
 * and both keys to GameAppListProtocol. Changing the filter rebuilds the keys before the base
 * class applies the order.
 */
package com.garnorio.market.fragment.gameapp;

import android.text.TextUtils;
import android.view.View;

import com.garnorio.market.fragment.game.BaseGameListFragment;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.protocols.game.app.GameAppListProtocol;
import com.garnorio.market.widget.FilterView;
import com.yxxinglin.xzid152422.R;

/**
 * 游戏更多页面里面的列表
 */
public class GameAppMoreItemFragment extends BaseGameListFragment {

    /**
     * 模块名称
     */
    protected String moduleName = "";

    /**
     * 页面主键
     */
    protected String prefix;

    /**
     * 更多页面
     */
    protected String typeKey;

    /**
     * 具体子页面
     */
    protected String requestKey;

    /**
     * 设置模块名称
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 设置页面主键
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 设置游戏类型 更多页面
     */
    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    /**
     * 设置具体请求类型
     */
    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_app_more_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 最新/最热切换排序
        ((FilterView) view.findViewById(R.id.fragment_game_app_more_item_sort)).setOnItemSelectedListener(new FilterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Filter position 0 maps to "new"; any other position maps to "hot".
                applySort(position == 0 ? "new" : "hot");
            }
        });
    }

    @Override
    public void applySort(String orderby) {
        // Builds the statistics keys before the base sort runs. Example: prefix "game", moduleName
        // "动作" and order "new" give listEventKey "game_动作_最新_列表". An empty or null prefix adds
        // nothing.
        String prefixString = prefix;
        if (TextUtils.isEmpty(prefixString)) {
            prefixString = "";
        } else {
            prefixString += "_";
        }
        if (!TextUtils.isEmpty(moduleName)) {
            // The moduleName field itself is changed, and it gets "_" only when it has no
            // underscore anywhere, so repeated sorts don't stack underscores.
            if (moduleName.lastIndexOf("_") == -1) {
                moduleName += "_";
            }
        }

        // 根据排序方式重新设置统计值
        if ("new".equals(orderby)) {
            listEventKey = prefixString + moduleName + "最新_列表";
            downloadEventKey = prefixString + moduleName + "最新_列表_下载";
        } else if ("hot".equals(orderby)){
            listEventKey = prefixString + moduleName + "热门_列表";
            downloadEventKey = prefixString + moduleName + "热门_列表_下载";
        }
        super.applySort(orderby);
    }

    public void setListTitles(String listTitles) {
        // Always builds the keys with the 最新 label and notifies statisticsListener when one is
        // set. Example: a null prefix and "12" give "12_最新_列表", and an empty title gives "最新_列表".
        String prefixString = prefix;
        if (TextUtils.isEmpty(prefixString)) {
            prefixString = "";
        } else {
            prefixString += "_";
        }
        String suffix = listTitles;
        if (!TextUtils.isEmpty(suffix)) {
            if (suffix.lastIndexOf("_") == -1) {
                suffix += "_";
            }
        }
        listEventKey = prefixString + suffix + "最新_列表";
        downloadEventKey = prefixString + suffix + "最新_列表_下载";
        if (statisticsListener != null) {
            statisticsListener.onStatisticsChanged(listEventKey, downloadEventKey);
        }
    }

    @Override
    protected PagedRequest createRequest() {
        // The position offset is sent along with the keys. It is 0 on the first page, and
        // otherwise the number of items already loaded, e.g. 40 when 40 items are in dataList.
        int pos = page > 0 ? dataList.size() : 0;
        return new GameAppListProtocol(hostActivity, requestKey, orderBy, page, PAGE_SIZE, listType).setSort(listEventKey, downloadEventKey, pos);
    }

    @Override
    public String getTagName() {
        return "GameAppMoreItemFragment";
    }
}
