/*
 * Praise button for a comment. It treats a comment as praised if either the comment bean's flag or
 * a per-user local store says so, sends praise through the comment praise request, and applies
 * broadcasts from the comment praise manager. The bean passed in is mutated here: logout clears
 * its praised flag, and a matching broadcast sets the flag and may raise its count. The
 * four-argument setPraiseData stores the bean before the base version runs, because that version
 * calls isPraised.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.request.community.CommentPraiseRequest;
import com.garnorio.market.notify.praise.CommentPraiseManager;
import com.garnorio.market.notify.praise.PraiseListener;
import com.garnorio.market.utils.praise.CommentPraiseStore;
import com.yxxinglin.xzid152422.R;

/**
 * 用户评论赞View
 *
 */
public class CommunityCommentPraiseView extends CommunityPraiseView implements PraiseListener.Listener {

    // 评论对象
    private CommunityCommentBean comment;

    public CommunityCommentPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置点赞相关数据
     *
     * @param praiseCount 点赞数量
     * @param targetId    点赞对象id
     * @param comment     点赞评论对象
     * @param check       是否检测点赞
     */
    public void setPraiseData(int praiseCount, String targetId, boolean check, CommunityCommentBean comment) {
        // Stored first because the base setPraiseData calls isPraised, which reads this bean.
        this.comment = comment;
        setPraiseData(praiseCount, targetId, check);
    }

    @Override
    protected boolean isPraised(String targetId, String userId) {
        // Either source is enough: the bean's flag, or a mark saved for this target and user.
        return (comment != null && comment.praised) || CommentPraiseStore.hasPraised(getContext(), targetId, userId);
    }

    @Override
    protected void savePraise(String targetId, String userId) {
        CommentPraiseStore.savePraise(getContext(), targetId, userId);
    }

    @Override
    protected void sendPraise() {
        // The callback only shows a toast, with the success string or the server's message. Count
        // and selection are not changed here.
        CommentPraiseRequest request = new CommentPraiseRequest(getContext(), targetId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                showToast(getResources().getString(R.string.toast_praise_is_success));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                showToast(msg);
            }
        });
        request.requestData();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Clears the bean flag, so after a later login the praise state comes only from the store
        // for the new user.
        if (comment != null) {
            comment.praised = false;
        }
    }

    @Override
    public void onPraiseChanged(String targetId, boolean isPraised) {
        // Broadcasts cover any comment; only those for this view's target are applied.
        if (targetId.equals(this.targetId)) {
            if (comment != null) {
                comment.praised = true;
                // When the broadcast's isPraised is false, the bean count rises by one (for
                // example, 12 to 13) and is copied into praiseCount. With no bean, the shown count
                // stays as it was.
                if (!isPraised) {
                    comment.praiseCount += 1;
                    praiseCount = comment.praiseCount;
                }
            }
            updateCountText();
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening to the comment manager is tied to window attachment, on top of the base
        // class's login and session listeners.
        CommentPraiseManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommentPraiseManager.getInstance().removeListener(this);
    }
}
