/*
 * Home title bar with a title and search and download buttons. init inflates the layout into this
 * view and routes both buttons to onClick, which forwards them to the ActionbarHomeSearchAction
 * set by the screen. init must run before setTitle, and an action must be set for the buttons to
 * do anything.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.app.manage.AppDownloadActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 首页标题栏：标题、搜索和下载入口
 */
public class ActionbarHomeSearchLayout extends LinearLayout implements View.OnClickListener {

    public interface ActionbarHomeSearchAction {
        /**
         * 点击搜索
         */
        void onSearchClick();

        /**
         * 点击下载
         */
        void onDownloadClick();
    }

    private TextView titleView;

    private ActionbarHomeSearchAction action;

    public ActionbarHomeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionbarHomeSearchAction(ActionbarHomeSearchAction action) {
        this.action = action;
    }

    /**
     * 加载布局并绑定点击事件
     */
    public void init() {
        // Clearing the children first lets init run again without stacking a second copy of the
        // layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_home_search, this);
        titleView = (TextView) findViewById(R.id.layout_actionbar_home_search_title);
        findViewById(R.id.layout_actionbar_home_search_search).setOnClickListener(this);
        findViewById(R.id.layout_actionbar_home_search_download).setOnClickListener(this);
    }

    /**
     * 设置标题，init之后调用
     */
    public void setTitle(int resId) {
        // Before init, titleView is null and the call is ignored.
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    @Override
    public void onClick(View view) {
        // With no action set, neither button responds, and the download screen is not opened
        // either.
        if (action == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_actionbar_home_search_search:
                action.onSearchClick();
                break;
            case R.id.layout_actionbar_home_search_download:
                // The download screen is requested here before the action is told, so the callback
                // follows a launch already under way.
                getContext().startActivity(new Intent(getContext(), AppDownloadActivity.class));
                action.onDownloadClick();
                break;
        }
    }
}
