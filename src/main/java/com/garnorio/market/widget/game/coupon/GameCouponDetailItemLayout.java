/*
 * Shows a coupon as one line of text built from string resources: the name and value, plus the
 * remaining time when the coupon is time-limited.
 */
package com.garnorio.market.widget.game.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.bean.game.coupon.CouponDetailBean;
import com.garnorio.util.FormatUtils;
import com.yxxinglin.xzid152422.R;

import java.text.DecimalFormat;

/**
 * 代金券详情条目：显示名字、面值，限时领时显示剩余时间（CouponDetailBean.expireTime，单位ms）
 */
public class GameCouponDetailItemLayout extends TextView {

    public GameCouponDetailItemLayout(Context context) {
        super(context);
    }

    public GameCouponDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCouponData(CouponDetailBean coupon, boolean isLimitTime) {
        // The value shows at most two decimals with no trailing zeros; for example, 10.0 shows as
        // "10" and 12.5 as "12.5".
        String text = getContext().getString(R.string.coupon_name_value, coupon.couponName,
                new DecimalFormat("#.##").format(coupon.couponValue));
        if (isLimitTime) {
            // expireTime is divided by 1000 to pass whole seconds, so 90500 ms becomes 90.
            text += getContext().getString(R.string.coupon_remaining_time,
                    FormatUtils.formatDuration(coupon.expireTime / 1000));
        }
        setText(text);
    }
}
