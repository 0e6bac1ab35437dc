/*
 * Uploads a comment's image files and then posts the comment with the resulting image list. The
 * base class sends the files one by one. After the last one it calls submit, which joins the
 * uploaded paths with commas and sends them with the game id, score, text and reason. On success
 * the returned comment bean is cached per game and handed to the state listener. On failure only
 * the server's message reaches the listener.
 */
package com.garnorio.market.network.upload.task;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.app.comment.PostAmwayCommentProtocol;
import com.garnorio.market.network.upload.callback.UploadStateListener;
import com.garnorio.market.notify.misc.CommentCacheManager;
import com.garnorio.util.DeviceInfo;
import com.garnorio.util.StringUtils;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.util.List;

public class CommentUploadTask extends UploadTask<EntityGameDetailCommentBean> {

    private String gameId;
    private String userId;
    private String score;
    private String content;
    private String reason;

    private PostAmwayCommentProtocol request;
    private int resultCode;

    public CommentUploadTask(Context context, String gameId, String userId, String content, String score, List<String> filePaths, String reason, UploadStateListener stateListener) {
        super(context, filePaths, stateListener);
        this.gameId = gameId;
        this.userId = userId;
        this.score = score;
        this.content = content;
        this.reason = reason;
        // Set after super so it overrides the config-based choice made there. start therefore
        // always fetches an upload token first and sends files through the token path.
        directUpload = false;
    }

    /**
     * Read this after the listener's onSuccess; until a submit succeeds it stays 0.
     */
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void submit() {
        String images = StringUtils.join(getUploadedPaths(), ',', true);

        // The protocol is kept in a field so the callback can read the parsed bean and code from
        // this same request instead of from its data argument. A null score becomes the text
        // "null" through String.valueOf.
        request = new PostAmwayCommentProtocol(context, gameId, "", content, String.valueOf(score), images, reason, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                EntityGameDetailCommentBean commentBean = request.getCommentBean();
                // resultCode holds the response code and is set only on success.
                resultCode = request.getCode();
                ToastUtils.showToast(context, context.getString(R.string.toast_game_recommend_reason_submit_success));

                // On success the comment is cached locally with the device model and OS release.
                // This is skipped when the bean is null or the code is 10107. The toast is
                // shown in every case.
                if (request.getCode() != 10107 && commentBean != null) {
                    commentBean.modelName = DeviceInfo.getInstance().model;
                    commentBean.osVersion = DeviceInfo.getInstance().osRelease;
                    CommentCacheManager.getInstance().saveComment(gameId, commentBean);
                }

                // The listener gets the bean on every success, even when it is null or was not
                // cached.
                CommentUploadTask.this.onSuccess(commentBean);
            }

            @Override
            public void onFailure(int code, String message) {
                CommentUploadTask.this.onError(message);
            }
        });
        request.requestData();
    }
}
