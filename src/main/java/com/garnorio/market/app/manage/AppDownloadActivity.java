/*
 * Lists download records in a RecyclerView, reloading them from DownloadFileDao whenever the
 * download manager reports a change. refresh rebuilds one list, unfinished records first and
 * completed ones after, and tells the adapter to redraw. Each row's button either pauses, installs
 * or requeues, depending on the record's state, and each row's cancel view cancels by URL. The
 * title bar carries one text menu item that pauses every download.
 */
package com.garnorio.market.app.manage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.PlainTitleActivity;
import com.garnorio.market.db.DownloadFileDao;
import com.garnorio.market.network.download.DownloadButtonUtils;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadListener;
import com.garnorio.market.network.download.DownloadRefreshListener;
import com.garnorio.market.network.download.DownloadServer;
import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.util.FormatUtils;
import com.garnorio.util.LayoutUtils;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：未完成的下载在前，已完成的在后，跟随下载事件刷新；标题栏可全部暂停
 */
public class AppDownloadActivity extends PlainTitleActivity {

    /**
     * Handed to the adapter once in onCreate; refresh only refills this list in place and never
     * replaces it.
     */
    private final List<DownloadFileBean> files = new ArrayList<>();

    private final DownloadAdapter adapter = new DownloadAdapter();

    /**
     * Wraps refresh as the download callback. It is registered in onCreate and removed in
     * onDestroy so the manager keeps no listener from a destroyed screen.
     */
    private final DownloadListener downloadListener = new DownloadRefreshListener(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code and added to the base layout's frame container instead of being declared
        // in XML.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItems(files);
        recyclerView.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.layout_framelayout)).addView(recyclerView);
        // Loads the first snapshot before the listener is registered; later changes come through
        // the listener.
        refresh();
        DownloadDataManager.getInstance().addListener(downloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadDataManager.getInstance().removeListener(downloadListener);
    }

    private void refresh() {
        // Cleared first so that records are not doubled across refreshes. For example, one paused
        // and two completed records give row 0 the paused one and rows 1 and 2 the completed ones.
        files.clear();
        files.addAll(DownloadFileDao.listUnfinished(this));
        files.addAll(DownloadFileDao.listCompleted(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_app_download;
    }

    @Override
    public void initMenu() {
        super.initMenu();
        // 全部暂停
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) LayoutUtils.inflateLayout(context, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_download_pause_all);
        menuTextView.setMenuItemId(R.id.action_menu_pause_all);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    @Override
    public void onMenuClick(int menuItemId) {
        DownloadServer.pauseAll(context);
    }

    /**
     * 下载中暂停，已完成安装，其余继续下载
     */
    private static void onButtonClick(Context context, DownloadFileBean file) {
        // State 1 or 2 pauses by downloadUrl, state 3 installs the file at filePath, and any other
        // value, such as 0 or 5, queues the download again.
        switch (file.state) {
            case 1:
            case 2:
                DownloadServer.pauseItem(context, file.downloadUrl);
                break;
            case 3:
                ActivityLauncher.installApk(context, file.filePath);
                break;
            default:
                // Requeues with the stored record's own title, package, URLs, path, size, type and
                // source.
                MarketApplication.addDownloadTask(file.title, file.packageName, file.realPkg, file.downloadUrl, file.iconUrl,
                        file.filePath, file.totalBytes, "", 0, false, file.downloadType, file.downloadFrom);
                break;
        }
    }

    /**
     * A static class, so it keeps no reference to the activity; every context it uses comes from
     * the clicked view or the holder.
     */
    private static class DownloadAdapter extends AbstractItemAdapter<DownloadFileBean> {

        @Override
        public BaseViewHolder<DownloadFileBean> createHolder(View itemView, int viewType) {
            return new BaseViewHolder<DownloadFileBean>(itemView, this) {
                @Override
                public void bindData(final DownloadFileBean data, int position) {
                    ImageLoadHelper.displayImage(data.iconUrl, (ImageView) findView(R.id.item_game_list_icon), ImageLoadHelper.getDefaultOptions());
                    ((TextView) findView(R.id.item_game_list_title)).setText(data.title);
                    ((TextView) findView(R.id.item_game_list_summary)).setText(
                            FormatUtils.formatBytes(data.currentBytes) + "/" + FormatUtils.formatBytes(data.totalBytes));
                    TextView button = findView(R.id.item_game_list_download);
                    DownloadButtonUtils.setStateText(button, data.state, false);
                    DownloadButtonUtils.setStateStyle(button, getContext(), data.state);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonClick(v.getContext(), data);
                        }
                    });
                    // Made visible on every bind; like pause, cancel is keyed by downloadUrl.
                    View cancel = findView(R.id.item_game_list_cancel);
                    cancel.setVisibility(View.VISIBLE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadServer.cancelItem(v.getContext(), data.downloadUrl);
                        }
                    });
                }
            };
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_game_list;
        }
    }
}
