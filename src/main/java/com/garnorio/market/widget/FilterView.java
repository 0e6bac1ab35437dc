/*
 * Filter bar with a title and up to four selectable text items, set up from the filterTitle and
 * filterItems XML attributes. Exactly one of the four items is marked selected at a time. A tap
 * moves the selection, updates each item's selected state and then notifies the optional listener
 * with an index from 0 to 3. Selection starts at the first item, and resetSelection returns it
 * there without notifying the listener.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 功能：筛选控件陈列柜控件
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView item1View;
    private TextView item2View;
    private TextView item3View;
    private TextView item4View;

    /**
     * Index from 0 to 3 of the selected item; initView sets it to 0.
     */
    private int selectedPosition;

    private OnItemSelectedListener listener;

    public FilterView(Context context) {
        super(context);
        initView(null);
    }
    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filterview, this);
        titleView = (TextView) findViewById(R.id.layout_filterview_title);
        item1View = (TextView) findViewById(R.id.layout_filterview_item_1);
        item2View = (TextView) findViewById(R.id.layout_filterview_item_2);
        item3View = (TextView) findViewById(R.id.layout_filterview_item_3);
        item4View = (TextView) findViewById(R.id.layout_filterview_item_4);

        // A view built with the Context constructor gets no title or items from here, so the
        // layout's defaults stay.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.garnorio.market.R.styleable.FilterView);
            String titleStr = typedArray.getString(com.garnorio.market.R.styleable.FilterView_filterTitle);
            CharSequence[] items = typedArray.getTextArray(com.garnorio.market.R.styleable.FilterView_filterItems);
            typedArray.recycle();
            // Entries past the fourth are ignored, and a missing array fills no slot. For example,
            // six entries fill all four slots and drop the last two.
            int itemMax = items == null ? 0 : Math.min(items.length, 4);
            for (int i = 0; i < itemMax; i++) {
                TextView view = null;
                if (i == 0) {
                    view = item1View;
                } else if (i == 1) {
                    view = item2View;
                } else if (i == 2) {
                    view = item3View;
                } else if (i == 3) {
                    view = item4View;
                }
                view.setText(items[i]);
                // Made visible only for slots that received text.
                view.setVisibility(VISIBLE);
            }
            // titleStr is null when the attribute is absent.
            titleView.setText(titleStr);
        }

        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);
        item4View.setOnClickListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止点击事件的穿透，自身不做什么事件
            }
        });

        // Runs before any listener can be set, so the initial selection never reaches
        // onItemSelected.
        resetSelection();
    }

    @Override
    public void onClick(View v) {
        // Only the four item views send their clicks here, so each tap matches one of these cases.
        switch (v.getId()) {
            case R.id.layout_filterview_item_1:
                selectedPosition = 0;
                break;
            case R.id.layout_filterview_item_2:
                selectedPosition = 1;
                break;
            case R.id.layout_filterview_item_3:
                selectedPosition = 2;
                break;
            case R.id.layout_filterview_item_4:
                selectedPosition = 3;
                break;
        }
        // The listener fires even when the tapped item was already selected.
        setSelectedPosition(selectedPosition);
        if (listener != null) {
            listener.onItemSelected(selectedPosition);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中的位置
     */
    private void setSelectedPosition(int position) {
        // Each item's selected flag is set separately, so a position outside 0–3 leaves no item
        // selected.
        selectedPosition = position;
        item1View.setSelected(selectedPosition == 0);
        item2View.setSelected(selectedPosition == 1);
        item3View.setSelected(selectedPosition == 2);
        item4View.setSelected(selectedPosition == 3);
    }

    /**
     * 重置选中项到第一个
     */
    public void resetSelection() {
        setSelectedPosition(0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 点击选中一项的监听
     */
    public interface OnItemSelectedListener {
        /**
         * Receives 0 for the first item through 3 for the fourth.
         */
        void onItemSelected(int position);
    }
}
