/*
 * Lists archives as tappable text rows, one per bean in list order. Tapping a row dismisses the
 * dialog and passes that bean to the listener. The rows are built once in onCreate, so the list
 * must be complete before the first show.
 */
package com.garnorio.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.yxxinglin.xzid152422.R;

import java.util.List;

/**
 * 存档已满时选择一个要替换的存档
 */
public class ArchiveSelectDialog extends Dialog {

    private List<GameArchiveBean> list;
    private OnArchiveSelectListener listener;

    public ArchiveSelectDialog(Context context, List<GameArchiveBean> list, OnArchiveSelectListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_archive_select);
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.dialog_archive_select_list);
        // An empty list gives a dialog with no rows to tap.
        for (final GameArchiveBean bean : list) {
            // Inflated with listLayout as parent but not attached, so the row gets that parent's
            // layout params before addView.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_text, listLayout, false);
            item.setText(bean.archiveName);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onArchiveSelect(bean);
                    }
                }
            });
            listLayout.addView(item);
        }
    }

    public interface OnArchiveSelectListener {
        void onArchiveSelect(GameArchiveBean bean);
    }
}
