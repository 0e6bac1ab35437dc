/*
 * Abstract ClickableSpan base that adds a pressed flag for subclasses to set and read.
 */
package com.garnorio.market.text;

import android.text.style.ClickableSpan;

/**
 * 可点击文字的基类，pressed为按下状态
 */
public abstract class BaseClickableSpan extends ClickableSpan {

    protected boolean pressed;
}
