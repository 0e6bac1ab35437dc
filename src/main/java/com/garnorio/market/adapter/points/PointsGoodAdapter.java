/*
 * Shows exchangeable goods with a cover, name and required points. A row tap opens the goods
 * detail page. The exchange button only forwards the bound item to the OnExchangeListener
 * registered by the host screen; the adapter performs no exchange itself. With no listener set,
 * exchange taps do nothing.
 */
package com.garnorio.market.adapter.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.AbstractItemAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.yxxinglin.xzid152422.R;

/**
 * 积分商品：封面、名称、所需积分和兑换按钮
 */
public class PointsGoodAdapter extends AbstractItemAdapter<EntityPointsGoodBean> {

    /**
     * Read when the button is tapped, not at bind time, so setting or replacing it later still
     * affects rows already shown.
     */
    private OnExchangeListener exchangeListener;

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.exchangeListener = listener;
    }

    @Override
    public BaseViewHolder<EntityPointsGoodBean> createHolder(View itemView, int viewType) {
        return new GoodHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_points_good;
    }

    private class GoodHolder extends BaseViewHolder<EntityPointsGoodBean> {

        private ImageView coverView;
        private TextView nameView;
        private TextView pointsView;
        private TextView exchangeView;

        GoodHolder(View itemView) {
            super(itemView, PointsGoodAdapter.this);
            coverView = findView(R.id.item_points_good_cover);
            nameView = findView(R.id.item_points_good_name);
            pointsView = findView(R.id.item_points_good_points);
            exchangeView = findView(R.id.item_points_good_exchange);
        }

        @Override
        public void bindData(final EntityPointsGoodBean data, int position) {
            // The cover uses the shared default image options.
            ImageLoadHelper.displayImage(data.goodsCover, coverView, ImageLoadHelper.getDefaultOptions());
            nameView.setText(data.goodsName);
            // The points line is formatted from text_points_count with exchangePoints as its
            // argument.
            pointsView.setText(getFormattedString(R.string.text_points_count, data.exchangePoints));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodsId is passed to the detail page as a string.
                    FindModuleUtils.startGoodsDetailActivity(v.getContext(), String.valueOf(data.goodsId));
                }
            });
            exchangeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time; with no listener the tap is ignored.
                    if (exchangeListener != null) {
                        exchangeListener.exchangePointsGood(data);
                    }
                }
            });
        }
    }

    /**
     * 点击兑换
     */
    public interface OnExchangeListener {
        /**
         * Receives the whole bound bean, so the host can read any of its fields.
         */
        void exchangePointsGood(EntityPointsGoodBean pointsGoodBean);
    }
}
