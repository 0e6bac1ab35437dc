/*
 * Asks which of the comma-separated user ids in friendIds the current user follows, and returns
 * the followed ids as a list of integers. The answer is mirrored into the SharedPreferences file
 * named after AttentionView, under keys "<id>_<currentUserId>", with 1 for followed and 0 for not
 * followed.
 */
package com.garnorio.market.network.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.core.utils.ReferenceUtils;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.market.view.attention.AttentionView;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowedListRequest extends ApiRequest {

    private String friendIds;

    public FollowedListRequest(Context context, String friendIds, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.friendIds = friendIds;
        apiName = "v4.user.isFollowedList";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                ArrayList<Integer> list = new ArrayList<>();
                // If results is missing or not an array, nothing is written and a 200 result with
                // an empty list is returned.
                if (data.optJSONArray("results") != null) {
                    JSONArray jsonArray = data.getJSONArray("results");
                    // When the context reference is not available, the preferences are left alone
                    // and the list stays empty, but the result is still 200.
                    if (ReferenceUtils.isAvailable(contextRef)) {
                        Context context = contextRef.get();
                        SharedPreferences sp = context.getSharedPreferences(AttentionView.class.getSimpleName(), Context.MODE_PRIVATE);
                        // Every requested id is first reset to 0, and only then are the returned
                        // ids set to 1. For friendIds "3,5" and results [5], "3_uid" becomes 0 and
                        // "5_uid" becomes 1; without the reset, an id that is no longer followed
                        // would keep 1. A null friendIds makes split throw, which ends in
                        // ERROR_RESULT.
                        String[] split = friendIds.split(",");
                        for (String friendId : split) {
                            sp.edit().putInt(friendId + "_" + UserManager.getInstance().getUserId(), 0).commit();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optInt yields 0 for an element that is not a number, so 0 is added
                            // to the list and key "0_<userId>" is set to 1.
                            int followedId = jsonArray.optInt(i);
                            list.add(followedId);
                            sp.edit().putInt(followedId + "_" + UserManager.getInstance().getUserId(), 1).commit();
                        }
                    }
                }
                return new ApiResult<>(200, list);
            }
            String msg = data.getString("msg");
            return new ApiResult<>(-1, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        map.put("friendIds", friendIds);
    }
}
