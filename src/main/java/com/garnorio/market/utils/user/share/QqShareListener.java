/*
 * Turns the three outcomes of a QQ share (completed, failed, cancelled) into a matching toast,
 * shown with the context given at construction.
 */
package com.garnorio.market.utils.user.share;

import android.content.Context;

import com.garnorio.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yxxinglin.xzid152422.R;

/**
 * QQ分享的结果提示
 */
public class QqShareListener implements IUiListener {

    /**
     * Kept for the listener's lifetime and used only to show the toasts.
     */
    private Context context;

    public QqShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(context, R.string.toast_share_success);
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(context, R.string.toast_share_fail);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, R.string.toast_share_cancel);
    }
}
