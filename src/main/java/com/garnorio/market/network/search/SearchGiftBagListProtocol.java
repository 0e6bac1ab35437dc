/*
 * Searches gift bags by a keyword, one page at a time, under v3.search.giftbagList. The query is
 * sent as "q" next to the paging parameters, and the reply is mapped to an ApiResult holding
 * EntityGiftBean objects on success or the server message on failure.
 */
package com.garnorio.market.network.search;

import android.content.Context;

import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索礼包
 */
public class SearchGiftBagListProtocol extends PagedRequest {

	// 查询关键字
	private String query;

	public SearchGiftBagListProtocol(Context context, String query, int page,
			int pageCount, RequestCallback callback) {
		super(context, page, pageCount, callback);
		this.query = query;
		this.apiName = "v3.search.giftbagList";
	}

	/**
	 * 数据解析为接口需求的对象
	 */
	@Override
	public Object parseResult(JSONObject jobj) {
		try {
			JSONObject json = jobj.getJSONObject(apiName);
			boolean isSuccess = json.getBoolean("isSuccess");

			if (isSuccess) {
				List<EntityGiftBean> list = new ArrayList<>();
				// An absent or non-array "results" gives an empty list with code 200. Any
				// non-object element makes the whole call return ERROR_RESULT.
				if (json.optJSONArray("results") != null) {
					JSONArray results = json.getJSONArray("results");
					for (int i = 0; i < results.length(); i++) {
						JSONObject temp = results.getJSONObject(i);
						EntityGiftBean bean = new EntityGiftBean(temp);
						list.add(bean);
					}
				}
				return new ApiResult<List<EntityGiftBean>>(200, list);
			} else {
				// A missing "msg" throws, so the result is ERROR_RESULT.
				String msg = json.getString("msg");
				return new ApiResult<String>(-1, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_RESULT;
	}

	@Override
	public void fillParams(TreeMap<String, Object> params) {
		// The query is passed as given, so null or blank text is sent unchanged.
		super.fillParams(params);
		params.put("q", query);

	}
}
