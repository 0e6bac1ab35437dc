/*
 * Praise button for a post. It treats a post as praised if either the subject bean's flag or a
 * per-user local store says so, sends praise through the subject praise request, and applies
 * broadcasts from the subject praise manager. The bean passed in is mutated here: logout clears
 * its praised flag, and a matching broadcast sets the flag and may raise its count. The
 * four-argument setPraiseData stores the bean before the base version runs, because that version
 * calls isPraised.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.request.community.SubjectPraiseRequest;
import com.garnorio.market.notify.praise.PraiseListener;
import com.garnorio.market.notify.praise.SubjectPraiseManager;
import com.garnorio.market.utils.praise.SubjectPraiseStore;
import com.yxxinglin.xzid152422.R;

/**
 * 贴子赞View
 *
 */
public class CommunitySubjectPraiseView extends CommunityPraiseView implements PraiseListener.Listener {

    // 帖子对象
    private CommunitySubjectBean subject;

    public CommunitySubjectPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置点赞相关数据
     *
     * @param praiseCount 点赞数量
     * @param targetId    点赞对象id
     * @param subject     点赞帖子对象
     * @param check       是否检测点赞
     */
    public void setPraiseData(int praiseCount, String targetId, boolean check, CommunitySubjectBean subject) {
        // Must be set before the base setPraiseData runs, because that method reads this bean
        // through isPraised.
        this.subject = subject;
        setPraiseData(praiseCount, targetId, check);
    }

    @Override
    protected boolean isPraised(String targetId, String userId) {
        // Praised if the post bean says so, or if the subject store holds a mark for this target
        // and user.
        return (subject != null && subject.praised) || SubjectPraiseStore.hasPraised(getContext(), targetId, userId);
    }

    @Override
    protected void savePraise(String targetId, String userId) {
        SubjectPraiseStore.savePraise(getContext(), targetId, userId);
    }

    @Override
    protected void sendPraise() {
        // The callback only shows a toast, with the success string or the server's message. Count
        // and selection are left alone here.
        SubjectPraiseRequest request = new SubjectPraiseRequest(getContext(), targetId, new SimpleCallback() {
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
        // Clears the bean flag, so after a later login the praise state comes only from the
        // subject store for the new user.
        if (subject != null) {
            subject.praised = false;
        }
    }

    @Override
    public void onPraiseChanged(String targetId, boolean isPraised) {
        // Broadcasts cover any post; only those whose id matches this view's target are applied.
        if (targetId.equals(this.targetId)) {
            if (subject != null) {
                subject.praised = true;
                // When the broadcast's isPraised is false, the bean count goes up by one (for
                // example, 40 to 41) and praiseCount copies it. With no bean, the shown count
                // stays as it was.
                if (!isPraised) {
                    subject.praiseCount += 1;
                    praiseCount = subject.praiseCount;
                }
            }
            updateCountText();
            setSelected(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening to the subject manager is tied to window attachment, on top of the base
        // class's login and session listeners.
        SubjectPraiseManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubjectPraiseManager.getInstance().removeListener(this);
    }
}
