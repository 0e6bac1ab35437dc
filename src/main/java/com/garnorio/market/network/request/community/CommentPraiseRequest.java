/*
 * Likes a comment by giving PraiseRequest the endpoint and the comment_id key. When the base class
 * reports a like, the comment is recorded for the current user id in CommentPraiseStore. Listeners
 * are then told through CommentPraiseManager whether the like was new.
 */
package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.praise.CommentPraiseManager;
import com.garnorio.market.utils.praise.CommentPraiseStore;
import com.garnorio.market.utils.user.UserManager;

/**
 * 评论点赞
 */
public class CommentPraiseRequest extends PraiseRequest {

    public CommentPraiseRequest(Context context, String commentId, RequestCallback callback) {
        super(context, "v3.forum.praiseComment", "comment_id", commentId, callback);
    }

    @Override
    protected void onPraised(String commentId, boolean isPraised) {
        CommentPraiseStore.savePraise(MarketApplication.mApplication, commentId, UserManager.getInstance().getUserId());
        CommentPraiseManager.getInstance().notifyPraiseChanged(commentId, isPraised);
    }
}
