/*
 * Abstract praise button that shows a capped praise count and colors its text by its selected
 * state. Subclasses supply the local praise store through isPraised and savePraise and the network
 * call through sendPraise; this base decides when each is called. setPraiseData must run first,
 * since targetId starts out null. Clicks pass through the app's login check before a praise is
 * sent. Login and session listeners are registered only while the view is attached: a login
 * recomputes the selection and a logout clears it.
 */
package com.garnorio.market.view.praise;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.notify.user.LoginStateManager;
import com.garnorio.market.notify.user.SessionManager;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.FormatUtils;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 点赞组件基类
 *
 */
public abstract class CommunityPraiseView extends TextView implements LoginStateManager.LoginListener, SessionManager.SessionListener {

    /**
     * Count shown as text; subclasses may change it and then call updateCountText.
     */
    protected int praiseCount;
    protected String targetId;

    public CommunityPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * 设置点赞相关数据
     *
     * @param praiseCount 点赞数量
     * @param targetId    点赞对象id
     * @param check       是否检测点赞
     */
    public void setPraiseData(int praiseCount, String targetId, boolean check) {
        this.praiseCount = praiseCount;
        this.targetId = targetId;
        updateCountText();
        // 检测和保存对象id对应的点赞状态
        if (check && UserManager.getInstance().isLogin()) {
            // With check set and a user logged in, the target is recorded as praised for that user
            // before the state is read, so the view then shows as selected.
            savePraise(this.targetId, UserManager.getInstance().getUserId());
        }
        // Selection follows isPraised for the current user id, which may be the logged-out user's
        // id.
        setSelected(isPraised(this.targetId, UserManager.getInstance().getUserId()));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection drives only the text color here: red when praised, light gray otherwise.
        if (selected) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_basic_red));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray_light));
        }
    }

    @Override
    public void onLoginSuccess() {
        setSelected(isPraised(targetId, UserManager.getInstance().getUserId()));
    }

    @Override
    public void onLogout() {
        setSelected(false);
    }

    /**
     * 更新文字
     */
    protected void updateCountText() {
        // 999 is passed to the formatter as the cap for large counts.
        String text = FormatUtils.formatCappedCount(praiseCount, 999);
        setText(text);
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any attached click listener first; the praise logic then waits
        // on the login check.
        boolean performClicked = super.performClick();
        MarketApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                // The state is checked again when the runnable runs, so a praise already made
                // gives a toast and sends no request.
                if (!isPraised(targetId, UserManager.getInstance().getUserId())) {
                    sendPraise();
                } else {
                    ToastUtils.showToast(getContext(), R.string.toast_praise_is_made);
                }
            }
        });
        return performClicked;
    }

    /**
     * 点赞结果Toast
     *
     * @param toast 提示文字
     */
    protected void showToast(String toast) {
        ToastUtils.showToast(getContext(), toast);
    }

    /**
     * 发送点赞请求
     */
    protected abstract void sendPraise();

    /**
     * 是否已经点赞
     */
    protected abstract boolean isPraised(String targetId, String userId);

    /***
     * 保存点赞标记
     */
    protected abstract void savePraise(String targetId, String userId);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding listeners on attach and removing them on detach keeps detached views out of the
        // login and session listener lists.
        LoginStateManager.getInstance().addListener(this);
        SessionManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoginStateManager.getInstance().removeListener(this);
        SessionManager.getInstance().removeListener(this);
    }
}
