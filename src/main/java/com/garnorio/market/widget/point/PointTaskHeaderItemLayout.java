package com.garnorio.market.widget.point;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 积分任务头部显示的item
 */
public class PointTaskHeaderItemLayout extends RelativeLayout {

    /**
     * Every child view is looked up in onFinishInflate, so calling the setters before inflation
     * has finished dereferences null.
     */
    private ImageView icon;
    private TextView title;
    private TextView score;
    private TextView experience;
    private TextView desc;

    public PointTaskHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.layout_point_task_header_item_icon);
        title = findViewById(R.id.layout_point_task_header_item_title);
        score = findViewById(R.id.layout_point_task_header_item_score);
        experience = findViewById(R.id.layout_point_task_header_item_ex);
        desc = findViewById(R.id.layout_point_task_header_item_desc);
    }

    /**
     * 设置显示状态
     */
    public void setState(String showState) {
        desc.setText(showState);
    }

    /**
     * 设置数据
     */
    public void setData(int iconId, String titleText, String scoreText, String experienceText, String showState) {
        // The score and experience lines go through Html.fromHtml with string resources, so the markup
        // comes from the resource and the value is inserted as its argument.
        icon.setImageResource(iconId);
        title.setText(titleText);
        score.setText(Html.fromHtml(getResources().getString(R.string.text_point_task_item_point, scoreText)));
        // A null or empty experience value hides that line entirely with GONE, so it takes no space.
        if (TextUtils.isEmpty(experienceText)) {
            experience.setVisibility(GONE);
        } else {
            experience.setVisibility(VISIBLE);
            experience.setText(Html.fromHtml(getResources().getString(R.string.text_point_task_item_ex, experienceText)));
        }
        setState(showState);
    }

    /**
     * 设置是否显示箭头
     */
    public void setShowMore(boolean showMore) {
        // A resource id of 0 clears the end drawable, so passing false removes the arrow.
        desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, showMore ? R.drawable.lion_common_arrow_right : 0, 0);
    }
}
