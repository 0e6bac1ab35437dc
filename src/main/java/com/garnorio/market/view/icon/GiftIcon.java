package com.garnorio.market.view.icon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yxxinglin.xzid152422.R;

/**
 * 带有礼包图标的ImageView
 *
 */
public class GiftIcon extends ImageView {

    public GiftIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据礼包标记设置图标显示
     */
    public void setGiftFlag(int giftFlag) {
        // Flag 1 shows the gift image and 2 the activation-code image. Any other value hides it
        // and leaves the previous image set.
        if (giftFlag == 1) {
            setImageResource(R.drawable.lion_icon_gift);
            setVisibility(VISIBLE);
        } else if (giftFlag == 2) {
            setImageResource(R.drawable.lion_icon_activation_code);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
