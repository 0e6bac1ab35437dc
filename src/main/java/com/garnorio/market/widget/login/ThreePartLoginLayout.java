/*
 * Shows WeChat and QQ login buttons and a notice text, and hides itself after inflation when
 * PackageCheckUtils reports a non-market package. A click records a statistics event, stores
 * loginType (0 for WeChat, 1 for QQ) and starts that login, passing this layout as the
 * LoginCallback. Each callback posts its work to the view's handler; it dismisses the current
 * dialog and then either starts the server login or shows a failure or cancel toast, chosen by
 * loginType. For QQ, the host activity must pass its result Intent to handleIntentResult so the QQ
 * result reaches these callbacks.
 */
package com.garnorio.market.widget.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.appupdate.PackageCheckUtils;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.utils.statistics.StatisticsHelper;
import com.garnorio.market.utils.user.LoginCallback;
import com.garnorio.market.utils.user.TencentManager;
import com.garnorio.market.utils.user.WeixinManager;
import com.garnorio.market.widget.swipe.SwipeHelper;
import com.garnorio.util.HandlerUtils;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 文件描述：第三方登录
 */
public class ThreePartLoginLayout extends LinearLayout implements View.OnClickListener,
        LoginCallback {


    /** 提示信息 */
    private TextView noticeView;

    /** 微信登录按钮 */
    private ImageView weixinButton;

    /** QQ登录按钮 */
    private ImageView qqButton;

    /** 当前点击的微信还是qq登录 */
    private int loginType;

    public ThreePartLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
        // bindViews runs first, so the fields and click listeners are set even when the layout
        // ends up hidden.
        if (PackageCheckUtils.isNotMarketPackage(getContext())) {
            setVisibility(GONE);
        }
    }

    private void bindViews(View view) {
        // 提示信息
        noticeView = (TextView) view.findViewById(R.id.layout_three_part_login_notice);
        // 微信登录按钮
        weixinButton = (ImageView) view.findViewById(R.id.layout_three_part_login_weixin);
        // Each button is looked up separately, and the null check lets a layout leave either one
        // out.
        if (weixinButton != null) {
            weixinButton.setOnClickListener(this);
        }
        // QQ登录按钮
        qqButton = (ImageView) view.findViewById(R.id.layout_three_part_login_qq);
        if (qqButton != null) {
            qqButton.setOnClickListener(this);
        }
        SwipeHelper.attach(qqButton);
        SwipeHelper.attach(weixinButton);
    }

    /**
     * 设置提示信息
     *
     * @param text
     */
    public void setNoticeText(CharSequence text) {
        // Does nothing when the inflated layout has no notice view.
        if (noticeView != null) {
            noticeView.setText(text);
        }
    }

    /**
     * 设置提示信息
     *
     * @param id
     */
    public void setNoticeText(int id) {
        if (noticeView != null) {
            noticeView.setText(id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_three_part_login_weixin:
                StatisticsHelper.onEvent("30_登录_微信登录");
                // loginType must be set before the login starts because every callback reads it.
                // Only the last click counts: tapping QQ after WeChat makes a late WeChat result
                // be handled as QQ. Before any click the field is 0, so callbacks are treated as
                // WeChat.
                loginType = 0;
                // 开始微信登录
                startWeixinLogin();
                break;
            case R.id.layout_three_part_login_qq:
                StatisticsHelper.onEvent("30_登录_QQ登录");
                loginType = 1;
                // 开始qq登录
                startQqLogin();
                break;
        }
    }

    /**
     * 开始微信登录
     */
    private void startWeixinLogin() {
        // 调用微信登录
        boolean loginResult = WeixinManager.getInstance().loginByWeixin(this);
        // 唤起失败的话收起弹窗
        if (!loginResult) {
            // Only a failed launch closes the dialog here; after a successful launch the dialog is
            // left to the callbacks.
            DialogManager.getInstance().dismissDialog(getContext());
        }
    }

    /**
     * 开始qq登录
     */
    private void startQqLogin() {
        // Shows the QQ progress dialog before launching. The cast requires the view's context to
        // be an Activity, or a ClassCastException is thrown.
        DialogManager.getInstance().showDialog(getContext(), getResources().getString(R.string.dlg_three_part_qq_login));
        TencentManager.getInstance().loginByQq((Activity) getContext(), this);
    }

    /**
     * 处理qq的回调结果
     *
     * @param data
     */
    public void handleIntentResult(Intent data) {
        // Must be called from the host activity's result handling with the returned Intent, and
        // this layout is passed as the callback.
        TencentManager.getInstance().handleLoginResult(data, this);
    }

    @Override
    public void onLoginSuccess(final String authCode, final String openId) {
        // Posting to the view's handler keeps the dialog and server calls on the thread of that
        // handler instead of the thread the callback arrives on.
        HandlerUtils.postRunnable(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissDialog(getContext());
                // Swaps the third-party dialog for the server login dialog. Both server calls cast
                // the context to BaseActivity. WeChat sends only authCode, while QQ sends openId
                // and authCode.
                DialogManager.getInstance().showDialog(getContext(), getResources().getString(R.string.dlg_login));
                if (loginType == 0) {
                    WeixinManager.getInstance().loginToServer((BaseActivity) getContext(), authCode);
                } else if (1 == loginType) { // qq登录
                    TencentManager.getInstance().loginToServerByQq((BaseActivity) getContext(), openId, authCode);
                }
            }
        });
    }

    @Override
    public void onLoginError() {
        HandlerUtils.postRunnable(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissDialog(getContext());
                // The toast text follows the button tapped last, as recorded in loginType.
                if (loginType == 0) {
                    ToastUtils.showToast(getContext(), R.string.toast_wx_login_fail);
                }else if (1 == loginType) {
                    ToastUtils.showToast(getContext(), R.string.toast_qq_login_fail);
                }
            }
        });
    }

    @Override
    public void onLoginCancel() {
        HandlerUtils.postRunnable(getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissDialog(getContext());
                // A cancel also dismisses the dialog first, so no progress dialog stays on screen
                // after the user backs out.
                if (loginType == 0) {
                    ToastUtils.showToast(getContext(), R.string.toast_wx_login_cancel);
                }else if (1 == loginType) {
                    ToastUtils.showToast(getContext(), R.string.toast_qq_login_cancel);
                }
            }
        });
    }

    private void handleMessage(Message message) {
    }
}
