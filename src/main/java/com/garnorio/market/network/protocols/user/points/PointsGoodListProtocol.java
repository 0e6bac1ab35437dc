/*
 * Paged request for points goods whose items the base class parses as EntityPointsGoodBean,
 * optionally limited to one category.
 */
package com.garnorio.market.network.protocols.user.points;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;

import java.util.TreeMap;

/**
 * 积分商城商品列表
 */
public class PointsGoodListProtocol extends PagedRequest {

    /**
     * 商品分类id，为空时不区分分类
     */
    private String categoryId;

    /**
     * categoryId may be null, which lists goods from every category.
     */
    public PointsGoodListProtocol(Context context, String categoryId, int page, int pageSize, RequestCallback callback) {
        super(context, page, pageSize, callback);
        this.categoryId = categoryId;
        this.apiName = "v3.points.goodsList";
    }

    @Override
    protected Class<?> getItemClass() {
        return EntityPointsGoodBean.class;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        super.fillParams(params);
        // Both null and an empty string leave category_id out, so the server receives only the
        // base paging parameters.
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("category_id", categoryId);
        }
    }
}
