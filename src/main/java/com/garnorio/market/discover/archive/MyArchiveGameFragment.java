/*
 * Shows the user's archive-capable games as a list loaded by a single request for page 1 with 20
 * items. On success, each game's packageName and configUrl are stored in the ArchiveManager
 * singleton before the list replaces dataList, so later archive screens can look up the address by
 * package. The adapter is then refreshed and either the empty page or the content is shown. A
 * failure shows the inherited retry overlay, and tapping it runs requestData again. Tapping a row
 * opens the archive detail screen for that game's id and package name.
 */
package com.garnorio.market.discover.archive;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.reservation.GameReserveBean;
import com.garnorio.market.fragment.base.BaseRecycleFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.network.archive2.RecommendSetListRequest;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.yxxinglin.xzid152422.R;

import java.util.List;

/**
 * 我的存档游戏列表：支持存档的游戏，记下每个游戏的存档key列表地址，点击进入该游戏的存档
 */
public class MyArchiveGameFragment extends BaseRecycleFragment<GameReserveBean> {

    @Override
    protected AbstractItemAdapter<?> createAdapter() {
        return new GameAdapter();
    }

    @Override
    protected void requestData(Context context) {
        // Only page 1 with 20 entries is ever requested here, and nothing asks for more.
        addProtocol(new RecommendSetListRequest(context, 1, 20, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // The cast assumes second holds a list of GameReserveBean. An empty list ends in
                // the empty page through checkEmpty, while a null list would throw in the loop
                // below.
                List<GameReserveBean> list = (List<GameReserveBean>) ((ApiResult) obj).second;
                for (GameReserveBean bean : list) {
                    // URLs are registered before the rows appear, so a tap on any row can already
                    // find its game's address.
                    ArchiveManager.getInstance().putUrl(bean.packageName, bean.configUrl);
                }
                // The list is refilled in place because the adapter was given this same dataList
                // instance in BaseRecycleFragment.onAttach, so the field must never be reassigned.
                dataList.clear();
                dataList.addAll(list);
                updateItemCount(dataList.size());
                checkEmpty();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // dataList is left as it was, and only the overlay switches to the retry text.
                showLoadFail();
            }
        }));
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_my_archive);
    }

    /**
     * Static, so the adapter holds no reference to the fragment.
     */
    private static class GameAdapter extends AbstractItemAdapter<GameReserveBean> {

        @Override
        public BaseViewHolder<GameReserveBean> createHolder(View itemView, int viewType) {
            return new BaseViewHolder<GameReserveBean>(itemView, this) {
                @Override
                public void bindData(final GameReserveBean data, int position) {
                    ImageLoadHelper.displayImage(data.icon, (ImageView) findView(R.id.item_game_list_icon), ImageLoadHelper.getDefaultOptions());
                    ((TextView) findView(R.id.item_game_list_title)).setText(data.packageTitles);
                    ((TextView) findView(R.id.item_game_list_summary)).setText(data.reminder);
                    // The listener is set again on every bind, so a recycled row opens the game it
                    // currently shows.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArchiveModuleUtils.startArchiveDetailActivity(v.getContext(), data.id, data.packageName);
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
