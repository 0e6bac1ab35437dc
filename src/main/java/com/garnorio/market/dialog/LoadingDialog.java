/*
 * Loading dialog with one message line, which falls back to the default loading string when the
 * message is null or empty.
 */
package com.garnorio.market.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 加载中的弹窗
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        this.message = message;
        // The back key can cancel it only when cancelable is true; touching outside never does.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        TextView messageView = (TextView) findViewById(R.id.dialog_loading_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setText(R.string.dlg_loading);
        } else {
            messageView.setText(message);
        }
    }
}
