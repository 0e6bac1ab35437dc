/*
 * Reads the right-hand text, its color and its size from XML attributes, falling back to the main
 * text's color and size. A non-empty right-hand text is passed to the setSpannableString hook,
 * which subclasses override to render it.
 */
package com.garnorio.market.view.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yxxinglin.xzid152422.R;

/**
 * 条目TextView：左侧为主文本，右侧另有一段文本（itemText）
 */
public class ItemTextView extends TextView {

    // 右侧文本
    protected String text;
    protected ColorStateList textColors;
    protected float textSize;

    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView);
        text = a.getString(R.styleable.ItemTextView_itemText);
        textColors = a.getColorStateList(R.styleable.ItemTextView_itemTextColor);
        // 未设置时与主文本一致
        if (textColors == null) {
            textColors = getTextColors();
        }
        // getTextSize is in pixels, which matches the pixel value getDimension returns for the
        // attribute.
        textSize = a.getDimension(R.styleable.ItemTextView_itemTextSize, getTextSize());
        a.recycle();
        // The hook runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers.
        if (!TextUtils.isEmpty(text)) {
            setSpannableString(new SpannableString(text));
        }
    }

    /**
     * 右侧文本改变时回调
     */
    protected void setSpannableString(SpannableString spannableString) {
    }
}
