/*
 * Builds the feedback screen and adds a single text row that, when tapped, starts an update check
 * through UpdateManager.
 */
package com.garnorio.market.app.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.garnorio.market.appupdate.UpdateManager;
import com.yxxinglin.xzid152422.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends PlainTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查更新
        ViewGroup content = (ViewGroup) findViewById(R.id.layout_framelayout);
        // Inflated with the container as parent but not attached, so the container's layout params
        // apply; it is added explicitly afterwards.
        TextView update = (TextView) getLayoutInflater().inflate(R.layout.item_text, content, false);
        update.setText(R.string.text_check_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself as the context for the update check.
                UpdateManager.getInstance().checkUpdate(FeedbackActivity.this);
            }
        });
        content.addView(update);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_feedback;
    }
}
