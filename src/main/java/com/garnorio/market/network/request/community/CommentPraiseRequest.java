package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.praise.CommentPraiseManager;
import com.garnorio.market.utils.praise.CommentPraiseStore;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.user.UserManager;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 评论点赞
 */
public class CommentPraiseRequest extends ApiRequest {

    // 已经点过赞
    public static final int CODE_PRAISED = 2032;

    private String commentId;

    public CommentPraiseRequest(Context context, String commentId, RequestCallback callback) {
        super(context, callback);
        this.commentId = commentId;
        apiName = "v3.forum.praiseComment";
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject(apiName);
            int code = data.optInt("code");
            String msg = data.optString("msg");
            if (data.getBoolean("isSuccess")) {
                // 点赞成功：本地记录，数量加一
                CommentPraiseStore.savePraise(MarketApplication.mApplication, commentId, UserManager.getInstance().getUserId());
                CommentPraiseManager.getInstance().notifyPraiseChanged(commentId, false);
                return new ApiResult<>(200, msg);
            } else if (CODE_PRAISED == code) {
                // 服务器上已点过赞：本地记录，数量不变
                CommentPraiseStore.savePraise(MarketApplication.mApplication, commentId, UserManager.getInstance().getUserId());
                CommentPraiseManager.getInstance().notifyPraiseChanged(commentId, true);
                return new ApiResult<>(code, msg);
            } else {
                return new ApiResult<>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_RESULT;
        }
    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        map.put("comment_id", commentId);
    }
}
