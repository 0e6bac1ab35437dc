/*
 * Subclass of AppBarLayout whose only change is to return the community plate detail header id
 * from its getHeaderLayoutId override.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;

import com.yxxinglin.xzid152422.R;

/**
 * 贴吧的详情页面中的AppBarLayout
 */

public class CommunityPlateDetailAppLayout extends AppBarLayout {
    public CommunityPlateDetailAppLayout(Context context,
                                         AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.id.layout_community_plate_detail_header;
    }

}
