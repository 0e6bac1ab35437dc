/*
 * Posts a comment on one app version under v3.app.postAmwayComment, together with a star rating, a
 * media list and tag IDs. fillParams sends the constructor values as they are. parseResult keeps
 * the reply's code, its message and an optional created comment on this instance, and returns an
 * ApiResult that carries only the message. Callers read getCode and getCommentBean after parsing;
 * until then they hold 0 and null.
 */
package com.garnorio.market.network.app.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.ApiRequest;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.utils.result.ApiResult;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * APP评论
 */
public class PostAmwayCommentProtocol extends ApiRequest {

    /**
     * 应用或游戏的ID
     */
    private String appId;

    /**
     * 游戏的版本ID
     */
    private String versionId;

    /**
     * 评论
     */
    private String comment;

    /**
     * 评论星级
     */
    private String star;
    /**
     * 评论多媒体列表
     */
    private String commentMediaList;

    private String tagIds;

    /**
     * Set from the response's "code" in parseResult, or 0 when the key is absent. getCode
     * returns it.
     */
    private int code;
    /**
     * Message from the last parsed reply. The same text is the payload of the returned ApiResult
     * on both success and failure.
     */
    private String msg;

    private EntityGameDetailCommentBean commentBean;


    public PostAmwayCommentProtocol(Context mContext, String appId, String versionId, String comment, String star, String commentMediaList,  String tagIds,RequestCallback l) {
        super(mContext, l);
        this.appId = appId;
        this.versionId = versionId;
        this.comment = comment;
        this.star = star;
        this.tagIds = tagIds;
        this.apiName = "v3.app.postAmwayComment";
        this.commentMediaList = commentMediaList;
    }

    /**
     * 返回接口结果中的code
     */
    public int getCode() {
        return code;
    }

    public EntityGameDetailCommentBean getCommentBean() {
        return commentBean;
    }

    @Override
    public Object parseResult(JSONObject jobj) {
        try {
            JSONObject json = jobj.getJSONObject(apiName);
            // Code and message are read before isSuccess is checked, so they are kept for failures
            // too. A missing "msg" throws here and ends in ERROR_RESULT even when the post
            // succeeded, with code already updated.
            code = json.optInt("code");
            msg = json.getString("msg");

            boolean isSuccess = json.getBoolean("isSuccess");
            if (isSuccess) {
                // A success without a "results" object leaves commentBean at its earlier value,
                // which is null on a fresh instance.
                JSONObject data = json.optJSONObject("results");
                if (data != null) {
                    commentBean = new EntityGameDetailCommentBean(data);
                }
                return new ApiResult<String>(200, msg);
            } else {
                return new ApiResult<String>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_RESULT;
    }

    @Override
    public void fillParams(TreeMap<String, Object> params) {
        // Values are stored unchanged, so a null argument becomes a null entry in the map.
        params.put("app_id", appId);
        params.put("version_id", versionId);
        params.put("comment", comment);
        params.put("star", star);
        params.put("comment_media_list", commentMediaList);
        params.put("tagIds", tagIds);
    }
}
