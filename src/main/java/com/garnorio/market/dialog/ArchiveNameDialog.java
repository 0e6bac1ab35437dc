/*
 * Title-less dialog that asks for an archive name. Cancel only dismisses it. Confirm trims the
 * text; an empty result gets a toast and the dialog stays open. Otherwise the dialog dismisses and
 * hands the name to the listener.
 */
package com.garnorio.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 输入存档名称
 */
public class ArchiveNameDialog extends Dialog {

    private OnNameInputListener listener;

    public ArchiveNameDialog(Context context, OnNameInputListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_archive_name);
        final EditText nameEdit = (EditText) findViewById(R.id.dialog_archive_name_edit);
        findViewById(R.id.dialog_archive_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_archive_name_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces, such as three blanks, counts as
                // empty.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getContext(), R.string.toast_archive_name_empty);
                    return;
                }
                // Dismissed before the callback, so the listener runs with this dialog already
                // gone.
                dismiss();
                // With a null listener the entered name is dropped.
                if (listener != null) {
                    listener.onNameInput(name);
                }
            }
        });
    }

    public interface OnNameInputListener {
        void onNameInput(String name);
    }
}
