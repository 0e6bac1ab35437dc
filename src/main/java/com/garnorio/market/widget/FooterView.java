/*
 * Load-more footer whose only content is a text view found after inflation.
 * setVisibleWithTextClickable sets the visibility, text and clickability together. A tap on the
 * text reaches the FooterClickListener only while the text is clickable.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 加载更多的提示控件
 */
public class FooterView extends FrameLayout {
    private FooterClickListener mClickListener;

    /**
     * The footer text view.
     */
    private TextView mTextView;
    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The color, size, padding and layout-param setters below use mTextView directly, so they
        // need this lookup to have found the view first.
        mTextView = (TextView) findViewById(R.id.layout_footerview);
        if (mTextView != null) {
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onFooterClick();
                    }
                }
            });
            // setOnClickListener makes the text clickable, so it is switched back off; taps do
            // nothing until a caller passes clickable true.
            mTextView.setClickable(false);
        }
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        // Passing empty text keeps the current text and turns clicks off.
        setVisibleWithText(visible, "");
    }

    public void setVisibleWithText(boolean visible, String text) {
        setVisibleWithTextClickable(visible, text, false);
    }

    /**
     * Reports the text view's state rather than the frame's own, and returns false before
     * inflation.
     */
    @Override
    public boolean isClickable() {
        return mTextView != null && mTextView.isClickable();
    }

    public void setVisibleWithTextClickable(boolean visible, String text, boolean clickable) {
        if (mTextView != null) {
            // Null or empty text leaves the existing text in place.
            if (!TextUtils.isEmpty(text)) {
                mTextView.setText(text);
            }
            mTextView.setClickable(clickable);
            mTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVisible() {
        return mTextView != null && mTextView.getVisibility() == View.VISIBLE;
    }


    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextSize(int size) {
        mTextView.setTextSize(size);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        mTextView.setPadding(left, top, right, bottom);
    }

    /**
     * FooterView点击事件
     */
    public void setFooterViewAction(FooterClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface FooterClickListener {
        void onFooterClick();
    }

    public void setTextLayoutParams(ViewGroup.LayoutParams params) {
        mTextView.setLayoutParams(params);
    }
}
