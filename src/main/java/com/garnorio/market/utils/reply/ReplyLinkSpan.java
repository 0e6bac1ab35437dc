/*
 * Clickable span for reply links. It holds an id, url and title and passes them to a
 * LinkClickListener when tapped. It styles its text with a fixed size and an optional color.
 */
package com.garnorio.market.utils.reply;

import android.text.TextPaint;
import android.view.View;

import com.garnorio.market.text.BaseClickableSpan;

/**
 * 回复链接Span
 */
public class ReplyLinkSpan extends BaseClickableSpan {
    /**
     * 跳转地址
     */
    private String url;
    /**
     * 回复目标ID
     */
    private String id;
    /**
     * 显示文字
     */
    private String title;
    /**
     * 点击监听
     */
    private LinkClickListener listener;
    /**
     * 背景色
     */
    private int bgColor;
    /**
     * 文字颜色
     */
    private int color;

    /**
     * 文字大小
     */
    private float textSize;

    /**
     * Carried for callers only; nothing in this class reads it.
     */
    private String extra;

    public ReplyLinkSpan(String id, String url, String title, int textColor, float textSize) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.color = textColor;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View widget) {
        // Invalidating the host view makes it redraw, so updateDrawState runs again. With no
        // listener set, a click only redraws.
        widget.invalidate();
        if (listener != null) listener.onLinkClick(id, url, title);
    }

    /**
     * pressed is inherited from BaseClickableSpan, and bgColor is applied only while it is true.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 控制span样式
        if (pressed) ds.bgColor = bgColor;
        // 0 leaves the paint's color; any other color is applied.
        if (color != 0) ds.setColor(color);
        // The size is always applied, unlike the color, which is skipped when it is 0.
        ds.setTextSize(textSize);
    }

    /**
     * The listener is optional and can be replaced at any time; the one set last receives the
     * click.
     */
    public void setLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Not getId: ClickableSpan (API 26+) already has an int getId().
     */
    public String getReplyId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
