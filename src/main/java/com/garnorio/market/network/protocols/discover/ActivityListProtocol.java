/*
 * Paged request whose items the base class parses as ResourceItemBean. The constructor only passes
 * the page, page size and callback up, and sets the API name the base class uses.
 */
package com.garnorio.market.network.protocols.discover;

import android.content.Context;

import com.garnorio.market.bean.advert.ResourceItemBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

/**
 * 热门活动列表
 */
public class ActivityListProtocol extends PagedRequest {

    public ActivityListProtocol(Context context, int page, int pageSize, RequestCallback callback) {
        super(context, page, pageSize, callback);
        this.apiName = "v3.activity.list";
    }

    @Override
    protected Class<?> getItemClass() {
        return ResourceItemBean.class;
    }
}
