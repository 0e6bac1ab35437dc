/*
 * Lists games matching a search, coloring the typed keyword inside each title, and hands the
 * chosen game to the rebate application flow. The adapter holds the current keyword, and each row
 * reads it when it is bound, so a new keyword shows only after rows are rebound. A tap sends the
 * game through GameBtRebateObserver first and then closes the hosting activity.
 */
package com.garnorio.market.adapter.game;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.GameBtRebateSearchBean;
import com.garnorio.market.notify.misc.GameBtRebateObserver;
import com.yxxinglin.xzid152422.R;

/**
 * 变态版返利选择游戏：高亮关键字，点击把游戏交给申请页面
 */
public class GameBtRebateSearchAdapter extends AbstractItemAdapter<GameBtRebateSearchBean> {

    /**
     * Read on every bind; null or empty turns highlighting off.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseViewHolder<GameBtRebateSearchBean> createHolder(View itemView, int viewType) {
        return new SearchHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_text;
    }

    private class SearchHolder extends BaseViewHolder<GameBtRebateSearchBean> {

        SearchHolder(View itemView) {
            super(itemView, GameBtRebateSearchAdapter.this);
        }

        @Override
        public void bindData(final GameBtRebateSearchBean data, int position) {
            // The row view itself is cast to TextView below, so the item_text layout root must be
            // a TextView.
            SpannableString title = new SpannableString(data.title);
            if (!TextUtils.isEmpty(keyword)) {
                // Only the first case-sensitive match is colored. For example, title "Hero Hero"
                // with keyword "Hero" colors characters 0 to 4, end exclusive.
                int start = data.title.indexOf(keyword);
                if (start >= 0) {
                    title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_basic_red)),
                            start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ((TextView) itemView).setText(title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title, id and userIdShown go out before the screen closes.
                    GameBtRebateObserver.getInstance().notifyGameInfo(data.title, data.gameId, data.userIdShown);
                    // A context that is not an Activity leaves the picker open.
                    if (v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
        }
    }
}
