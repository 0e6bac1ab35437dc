/*
 * Loads one page of the user's withdrawal applications; the paging parameters come from
 * PagedRequest. Each element of the results array becomes a WithdrawApplyBean. A results value
 * that is present but not an array gives an empty list rather than a failure.
 */
package com.garnorio.market.network.user.balance;

import android.content.Context;

import com.garnorio.market.bean.user.WithdrawApplyBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现申请列表
 */
public class WithdrawalApplyListTask extends PagedRequest {

    public WithdrawalApplyListTask(Context context, int pageIndex, int pageSize, RequestCallback callback) {
        super(context, pageIndex, pageSize, callback);
        this.apiName = "v3.userBalance.withdrawalApplyList";
    }

    @Override
    public Object parseResult(JSONObject json) {
        try {
            json = json.getJSONObject(apiName);
            // msg is read before the success check, so any reply without it throws and gives
            // ERROR_RESULT.
            String msg = json.getString("msg");
            if (json.getBoolean("isSuccess")) {
                List<WithdrawApplyBean> data = new ArrayList<>();
                // json.get throws when results is absent, so only a present value that is not an
                // array yields the empty list.
                if (json.get("results") instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // An element that is not an object makes getJSONObject throw and fails the
                        // whole page.
                        data.add(new WithdrawApplyBean(item));
                    }
                }
                return new ApiResult<>(200, data);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }
}
