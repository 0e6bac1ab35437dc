/*
 * Reusable confirm dialog: callers set the title, content and button listeners, then show it.
 * onCreate runs on the first show and copies those values into the views, so values set after that
 * never reach the screen. Both buttons run their optional listener and then dismiss.
 */
package com.garnorio.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 通用弹窗：标题、内容、取消和确定按钮
 */
public class CommonDialog extends Dialog {

    private CharSequence title;
    private CharSequence content;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleId) {
        this.title = getContext().getString(titleId);
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setOnSureListener(View.OnClickListener listener) {
        this.sureListener = listener;
    }

    /**
     * Takes a View click listener for the cancel button only; it is not Dialog's cancel listener,
     * so cancelling with the back key does not call it.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        TextView titleView = (TextView) findViewById(R.id.dialog_common_title);
        // With no title set, the header view is GONE, so the content sits at the top.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.dialog_common_content)).setText(content);
        findViewById(R.id.dialog_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.dialog_common_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
