package com.garnorio.market.network.protocols.game;

import android.content.Context;

import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

/**
 * 游戏加速游戏列表
 */
public class AppSpeedListProtocol extends PagedRequest {


    /**
     * Only the endpoint and the item class are set here; parsing is left to PagedRequest.
     */
    public AppSpeedListProtocol(Context context, int page, int row, RequestCallback callBack) {
        super(context, page, row, callBack);
        this.apiName = "v3.app.speedList";
    }

    @Override
    protected Class getItemClass() {
        return EntityGameSpeedBean.class;
    }

}
