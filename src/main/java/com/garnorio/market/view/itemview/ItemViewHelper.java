/*
 * Static helpers that build small rows and spacers in code and append each one to the end of a
 * given parent. Sizes are given in dp and converted with the parent's context. Three of the four
 * helpers pass LinearLayout params, matching a LinearLayout parent.
 */
package com.garnorio.market.view.itemview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.util.DensityUtil;
import com.garnorio.util.LayoutUtils;
import com.yxxinglin.xzid152422.R;

public class ItemViewHelper {

    public static void addTextItem(ViewGroup parent, String text) {
        TextView textView = new TextView(parent.getContext());
        // setTextSize with a bare float uses scaled pixels, so this is 15.3sp.
        textView.setTextSize(15.3f);
        textView.setGravity(Gravity.CENTER);
        // Equal 13.3dp padding above and below sets the row's height, since the params wrap
        // content vertically.
        textView.setPadding(0, DensityUtil.dpToPx(parent.getContext(), 13.3F), 0, DensityUtil.dpToPx(parent.getContext(), 13.3F));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setBackgroundResource(R.color.common_white);
        parent.addView(textView);
    }

    public static void addVerticalSpace(ViewGroup parent) {
        // The spacer has no background, so the parent's background shows through the full-width
        // 10dp gap.
        View line = new View(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(parent.getContext(), 10F));
        parent.addView(line, layoutParams);
    }

    public static void addHorizontalSpace(ViewGroup parent) {
        View line = new View(parent.getContext());
        // Horizontal counterpart: 8dp wide and as tall as the parent, for use inside a horizontal
        // row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(parent.getContext(), 8F), ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(line, layoutParams);
    }


    public static void addLargeDivider(ViewGroup parent) {
        View view = LayoutUtils.inflateLayout(parent.getContext(), R.layout.layout_line_large);
        // Replaces whatever background the inflated layout declares with opaque light gray (alpha
        // 0xff).
        view.setBackgroundColor(0xfff8f8f8);
        // Height comes from the line_large dimension, converted to whole pixels by
        // getDimensionPixelOffset.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelOffset(R.dimen.line_large));
        parent.addView(view, layoutParams);
    }


}
