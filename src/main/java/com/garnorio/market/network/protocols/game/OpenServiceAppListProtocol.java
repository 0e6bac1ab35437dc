/*
 * Requests one page of open-server entries from whichever endpoint the caller names, and lets
 * PagedRequest parse the items as EntityOpenServiceAppInfoBean. The date type and time range are
 * optional filters set through setters. To be sent they must be set before fillParams runs, and
 * each is sent only when non-empty.
 */
package com.garnorio.market.network.protocols.game;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

import java.util.TreeMap;

/**
 * 开服表 列表
 */
public class OpenServiceAppListProtocol extends PagedRequest {
    /**
     * A null or empty value leaves this filter out of the request rather than sending a blank
     * value.
     */
    private String dateType;
    private String startTime;
    private String endTime;

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * apiName comes from the caller, so one class serves several open-server list endpoints that
     * share the same parameters and item class.
     */
    public OpenServiceAppListProtocol(Context context, String apiName, int page, int row, RequestCallback callBack) {
        super(context, page, row, callBack);
        this.apiName = apiName;

    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        super.fillParams(params);
        // TextUtils.isEmpty covers both null and "", so unset and cleared filters behave the same.
        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
    }

    @Override
    protected Class getItemClass() {
        return EntityOpenServiceAppInfoBean.class;
    }
}
