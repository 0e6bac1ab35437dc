/*
 * Paged request whose items are parsed as EntityGameDetailBean. Paging, parameters and parsing all
 * come from the base class, and this subclass only sets the API name and the item type.
 */
package com.garnorio.market.network.protocols.discover;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

/**
 * 好游分享列表
 */
public class GameShareListProtocol extends PagedRequest {

    public GameShareListProtocol(Context context, int page, int pageSize, RequestCallback callback) {
        super(context, page, pageSize, callback);
        this.apiName = "v3.gameShare.list";
    }

    @Override
    protected Class<?> getItemClass() {
        return EntityGameDetailBean.class;
    }
}
