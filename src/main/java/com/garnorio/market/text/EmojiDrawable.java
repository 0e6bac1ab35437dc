/*
 * Fully transparent filler that takes up room between emojis without drawing anything.
 */
package com.garnorio.market.text;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 表情之间的空白占位
 */
public class EmojiDrawable extends ColorDrawable {

    public EmojiDrawable() {
        super(Color.TRANSPARENT);
    }
}
