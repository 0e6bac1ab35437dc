/*
 * Fetches one page of replies to a comment under v4.set.replyList. It builds a list of
 * EntityCommentReplyBean and records the reply's total count in replyCount. fillParams adds
 * "commentId" to the paging parameters. parseResult returns an ApiResult of 200 with the list, or
 * -1 with the server message.
 */
package com.garnorio.market.network.userset.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.PagedRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论的回复列表
 */
public class CommentReplyListProtocol extends PagedRequest {

    private String commentId;

    /**
     * Total taken from the reply's "count" field. It is set only on a successful parse and is 0
     * when the key is absent or before any parse.
     */
    private int replyCount;

    public CommentReplyListProtocol(Context mContext, String commentId, int pageNow, int pageSize,
                                    RequestCallback l) {
        super(mContext, pageNow, pageSize, l);
        this.commentId = commentId;
        this.apiName = "v4.set.replyList";
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        try {
            JSONObject json = jobj.getJSONObject(apiName);
            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                List<EntityCommentReplyBean> list = new ArrayList<>();
                // An absent or non-array "results" leaves the list empty but still a success.
                if (json.optJSONArray("results") != null) {
                    JSONArray results = json.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject temp = results.getJSONObject(i);
                        EntityCommentReplyBean bean = new EntityCommentReplyBean(temp);
                        list.add(bean);
                    }
                }
                // This is read after the list is built, so an element that throws skips this
                // assignment and replyCount keeps its earlier value.
                replyCount = json.optInt("count");
                return new ApiResult<List<EntityCommentReplyBean>>(200, list);
            } else {
                String msg = json.getString("msg");
                // A missing "msg" throws and returns ERROR_RESULT.
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        super.fillParams(params);
        // The comment ID follows the base paging parameters.
        params.put("commentId", commentId);
    }
}
