/*
 * Builds icon spans for reply text. Each one adds a single character to a SpannableStringBuilder
 * and covers exactly that character with a ReplyIconSpan. The append and insert helpers size the
 * drawable to its intrinsic dimensions and create the span with baseline alignment. They record
 * the given text on the span (and, for inserts, a padding), then place it. The span keeps that
 * text and padding for later reads through its getters.
 */
package com.garnorio.market.utils.reply;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.garnorio.market.utils.reply.emoji.EmojiSpan;

/**
 * 图标样式
 */
public class ReplyIconSpan extends EmojiSpan {

    /**
     * 原始字符
     */
    private CharSequence text;

    /**
     * Stays 0 unless it is set. Only insertWithIcon sets it, so spans added by appendWithIcon keep
     * 0.
     */
    private int padding;

    public ReplyIconSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    /**
     * 设置标签对应的文本
     */
    public ReplyIconSpan setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ReplyIconSpan setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * 为字符串追加图标
     *
     * @param builder    源字符串
     * @param d          图标
     * @param text       替换显示的字符
     */
    public static void appendWithIcon(SpannableStringBuilder builder, Drawable d, CharSequence text) {

        // A Drawable draws into its bounds, so the bounds are fixed at intrinsic size before the
        // span is built.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        ReplyIconSpan emojiTagSpan = new ReplyIconSpan(d, ImageSpan.ALIGN_BASELINE);
        emojiTagSpan.setText(text);
        appendSpan(builder, emojiTagSpan);
    }

    public static void appendSpan(SpannableStringBuilder builder, ReplyIconSpan span) {
        int length = builder.length();
        builder.append("加");
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from being absorbed into this
        // one-character span.
        builder.setSpan(span, length, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 为字符串插入图标
     *
     * @param builder    源字符串
     * @param start      插入点开始
     * @param d          图标
     * @param text       替换显示的字符
     */
    public static void insertWithIcon(SpannableStringBuilder builder, int start, Drawable d, CharSequence text, int padding) {

        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        ReplyIconSpan emojiTagSpan = new ReplyIconSpan(d, ImageSpan.ALIGN_BASELINE);
        emojiTagSpan.setText(text).setPadding(padding);
        insertSpan(builder, start, emojiTagSpan);
    }

    /**
     * start must lie between 0 and builder.length(). Existing text from start onward shifts right
     * by one character, and the new span covers only the inserted character.
     */
    public static void insertSpan(SpannableStringBuilder builder, int start, ReplyIconSpan span) {
        builder.insert(start, "加");
        builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
