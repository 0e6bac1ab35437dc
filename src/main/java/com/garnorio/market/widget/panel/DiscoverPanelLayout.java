/*
 * A guide overlay placed once on top of an activity's content. showPanel checks the context, the
 * saved flag and the content view, inflates the panel into android.R.id.content and records it as
 * shown. A tap anywhere on the panel removes it from its parent.
 */
package com.garnorio.market.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yxxinglin.xzid152422.R;

/**
 * 发现页的引导面板：盖在页面上方，点击任意位置关闭，只显示一次
 */
public class DiscoverPanelLayout extends FrameLayout {

    public DiscoverPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setting the click listener also makes the panel clickable, so taps are consumed and
        // never reach the views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(DiscoverPanelLayout.this);
                }
            }
        });
    }

    /**
     * 显示面板，已显示过或页面已关闭时不再显示
     */
    public static void showPanel(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("DiscoverPanel", Context.MODE_PRIVATE);
        if (sp.getBoolean("panel_shown", false)) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Inflated with the content as parent for its layout params but not attached, then added
        // last so it draws over the existing page.
        View panel = LayoutInflater.from(context).inflate(R.layout.layout_discover_panel, content, false);
        content.addView(panel);
        // The flag is saved only after the panel is added, so an early return leaves it unset and
        // a later call can still show the panel.
        sp.edit().putBoolean("panel_shown", true).apply();
    }
}
