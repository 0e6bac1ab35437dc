/*
 * Fetches a paged app list filtered by request key, ordering and list type, and stamps each parsed
 * app with tracking values. The base class parses each item as EntitySimpleAppInfoBean and then
 * calls onItemParsed with the item's position.
 */
package com.garnorio.market.network.protocols.game.app;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

import java.util.TreeMap;

/**
 * 游戏列表（按列表类型、子页面和排序方式）
 */
public class GameAppListProtocol extends PagedRequest {

    /**
     * 具体子页面
     */
    private String requestKey;

    /**
     * 排序方式 new/hot
     */
    private String orderBy;

    /**
     * 列表类型
     */
    private int listType;

    public GameAppListProtocol(Context context, String requestKey, String orderBy, int page, int pageSize, int listType) {
        // This constructor always passes a null callback to the base class.
        super(context, page, pageSize, null);
        this.requestKey = requestKey;
        this.orderBy = orderBy;
        this.listType = listType;
        this.apiName = "v3.game.appList";
    }

    @Override
    protected Class<?> getItemClass() {
        return EntitySimpleAppInfoBean.class;
    }

    @Override
    protected void onItemParsed(int i, Object item, Class<?> clazz) {
        // 统计值：列表事件、下载事件和位置
        EntitySimpleAppInfoBean appInfo = (EntitySimpleAppInfoBean) item;
        appInfo.clickId = sortName;
        appInfo.downId = sortValue;
        // eventPosition adds the item's index i to sortType, which, like sortName and sortValue,
        // is inherited from the base class.
        appInfo.eventPosition = sortType + i;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // The base class's paging parameters go in first, and the three filters are then added to
        // the same sorted map.
        super.fillParams(params);
        params.put("request_key", requestKey);
        params.put("ordering", orderBy);
        params.put("list_type", listType);
    }
}
