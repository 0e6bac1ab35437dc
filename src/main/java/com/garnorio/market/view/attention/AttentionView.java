/*
 * A plain TextView subclass for the follow button; all of its behavior comes from TextView and XML
 * attributes.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 关注按钮，类名同时作为关注状态缓存的配置文件名
 */
public class AttentionView extends TextView {

    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
