/*
 * Likes a post by giving PraiseRequest the endpoint and the subject_id key. When the base class
 * reports a like, the post is recorded for the current user id in SubjectPraiseStore. Listeners
 * are then told through SubjectPraiseManager whether the like was new.
 */
package com.garnorio.market.network.request.community;

import android.content.Context;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.notify.praise.SubjectPraiseManager;
import com.garnorio.market.utils.praise.SubjectPraiseStore;
import com.garnorio.market.utils.user.UserManager;

/**
 * 帖子点赞
 */
public class SubjectPraiseRequest extends PraiseRequest {

    public SubjectPraiseRequest(Context context, String subjectId, RequestCallback callback) {
        super(context, "v3.forum.praiseSubject", "subject_id", subjectId, callback);
    }

    @Override
    protected void onPraised(String subjectId, boolean isPraised) {
        SubjectPraiseStore.savePraise(MarketApplication.mApplication, subjectId, UserManager.getInstance().getUserId());
        SubjectPraiseManager.getInstance().notifyPraiseChanged(subjectId, isPraised);
    }
}
