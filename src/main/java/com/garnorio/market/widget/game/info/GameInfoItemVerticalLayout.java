/*
 * A vertical game item whose child views are looked up once inflation finishes. After that, the
 * setters fill the icon, title and award points, store the statistics data, or switch the item to
 * the point-task look.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.yxxinglin.xzid152422.R;

/**
 * 竖向的游戏信息子项：图标在上，名字在下
 */
public class GameInfoItemVerticalLayout extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView pointView;

    private EntitySimpleAppInfoBean appInfoBean;

    /**
     * 统计用的事件数据和位置
     */
    private String eventData;
    private int position;

    public GameInfoItemVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are null until inflation finishes, so setters that touch them must run
        // afterwards.
        iconView = findViewById(R.id.layout_game_info_item_vertical_icon);
        titleView = findViewById(R.id.layout_game_info_item_vertical_title);
        pointView = findViewById(R.id.layout_game_info_item_vertical_point);
    }

    /**
     * 设置游戏数据
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        appInfoBean = bean;
        titleView.setText(bean.title);
        ImageLoadHelper.displayImage(bean.icon, iconView, ImageLoadHelper.getDefaultOptions());
        // The points text is filled here whatever the style; applyPointTaskStyle is what sets it
        // visible.
        pointView.setText(getResources().getString(R.string.text_game_info_item_point, bean.awardPoint));
    }

    public void setEventData(String eventData, int position) {
        this.eventData = eventData;
        this.position = position;
    }

    /**
     * 积分任务样式：平分一行的宽度，并显示下载可得的积分
     */
    public void applyPointTaskStyle() {
        // Zero width with weight 1 makes equal-weight siblings in a horizontal LinearLayout split
        // the row evenly, so four items each take a quarter. This replaces any layout params
        // already set.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        pointView.setVisibility(View.VISIBLE);
    }
}
