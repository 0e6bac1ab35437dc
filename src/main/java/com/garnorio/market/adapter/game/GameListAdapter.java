/*
 * Shows games as rows with an icon, name, summary and download button, accepting items of any
 * type. Rows holding an EntitySimpleAppInfoBean are bound fully. The button's label and style come
 * from the download record stored for the game's download URL, a button tap starts a download
 * through AppDownloader, and a row tap opens the game detail page. Any other item only sets its
 * string form as the title.
 */
package com.garnorio.market.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.AppDownloader;
import com.garnorio.market.network.download.DownloadButtonUtils;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 游戏列表：图标、名称、简介和下载按钮，点击进入游戏详情
 */
public class GameListAdapter extends AbstractItemAdapter<Object> {

    @Override
    public BaseViewHolder<Object> createHolder(View itemView, int viewType) {
        return new GameHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_game_list;
    }

    private class GameHolder extends BaseViewHolder<Object> {

        private ImageView iconView;
        private TextView titleView;
        private TextView summaryView;
        private TextView downloadView;

        GameHolder(View itemView) {
            super(itemView, GameListAdapter.this);
            // Views are looked up once per holder and reused for every bind.
            iconView = findView(R.id.item_game_list_icon);
            titleView = findView(R.id.item_game_list_title);
            summaryView = findView(R.id.item_game_list_summary);
            downloadView = findView(R.id.item_game_list_download);
        }

        @Override
        public void bindData(Object data, int position) {
            // For other items only the title text is set, with String.valueOf printing "null" for
            // a null item. The icon, summary, button and listeners are left as they are.
            if (!(data instanceof EntitySimpleAppInfoBean)) {
                titleView.setText(String.valueOf(data));
                return;
            }
            final EntitySimpleAppInfoBean bean = (EntitySimpleAppInfoBean) data;
            DownloadButtonUtils.bindIcon(iconView, bean);
            titleView.setText(bean.title);
            summaryView.setText(bean.summary);
            // 按钮文字和颜色跟随该游戏的下载记录
            DownloadFileBean file = DownloadDataManager.getDownloadFile(getContext(), bean.downloadUrl);
            // A URL with no saved record falls back to state 0. Text and style both read this one
            // value, so they agree.
            int state = file == null ? 0 : file.state;
            DownloadButtonUtils.setStateText(downloadView, state, false);
            DownloadButtonUtils.setStateStyle(downloadView, getContext(), state);
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new AppDownloader is built from the bound bean on each tap; this listener
                    // does not change the button label itself.
                    new AppDownloader(v.getContext(), bean).startDownload();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // appId is passed as its decimal string, together with the title.
                    GameModuleUtils.startGameDetailActivity(v.getContext(), bean.title, String.valueOf(bean.appId));
                }
            });
        }
    }
}
