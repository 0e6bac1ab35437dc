/*
 * An edit text for replies that implements TextWatcher with empty callbacks for subclasses to
 * override, and returns the typed content trimmed.
 */
package com.garnorio.market.widget.reply;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 回复内容输入框，子类注册自身为TextWatcher后处理输入变化
 */
public class ReplyContentEditText extends AppCompatEditText implements TextWatcher {

    public ReplyContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 获取输入的内容
     */
    public String getContent() {
        // Null text yields an empty string; otherwise leading and trailing whitespace is removed,
        // so "  hi \n" returns "hi".
        return getText() == null ? "" : getText().toString().trim();
    }
}
