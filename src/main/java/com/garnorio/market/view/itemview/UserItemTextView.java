/*
 * Paints a one-line row by hand: an optional left icon, then the view's own text, then a second
 * inherited text value drawn right-aligned and cut with "..." when it would collide, then an
 * optional right icon. draw narrows a horizontal range [textStart, textEnd] as each left or right
 * piece takes its space, and passes what is left to drawTruncatedText. The right text uses this
 * class's own paint with the inherited textColors and textSize, while the main text uses the
 * TextView paint.
 */
package com.garnorio.market.view.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garnorio.util.DensityUtil;

/**
 * 带有水平图标的TextView，右侧文本过长时尾部带有省略号
 *
 */
public class UserItemTextView extends ItemTextView {

    protected String ellipsis = "...";
    protected Paint paint = new Paint();
    protected SpannableString spannableText;
    // 图标与右侧文本的间距
    protected float ellipsisMargin;

    public UserItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // 7.5dp gap kept between the main text and the right text, and between the right text and
        // the right icon.
        ellipsisMargin = DensityUtil.dpToPx(context, 7.5f);
    }

    @Override
    protected void setSpannableString(SpannableString spannableString) {
        this.spannableText = spannableString;
    }

    /**
     * super.draw is never called, so the background, the icons and both texts appear only through
     * the steps below.
     */
    @Override
    public void draw(Canvas canvas) {
        // 先画背景
        if (getBackground() != null) {
            getBackground().setBounds(0, 0, getWidth(), getHeight());
            // Keeps the background in step with the pressed or selected state before it is drawn.
            getBackground().setState(getDrawableState());
            getBackground().draw(canvas);
        }
        float textStart = getPaddingLeft();
        float textEnd = getWidth() - getPaddingRight();
        Drawable[] drawable = getCompoundDrawables();
        // 计算左边图标的起始位置
        if (drawable[0] != null) {
            int left = (int) textStart;
            // Centers the icon vertically at its intrinsic size; the left icon starts at the left
            // padding.
            int top = (getHeight() - drawable[0].getIntrinsicHeight()) / 2;
            int right = left + drawable[0].getIntrinsicWidth();
            drawable[0].setBounds(left, top, right, top + drawable[0].getIntrinsicHeight());
            drawable[0].draw(canvas);
            // The main text starts after the icon plus the compound drawable padding.
            textStart = right + getCompoundDrawablePadding();
        }
        // 计算右边图标起始位置
        if (drawable[2] != null) {
            // The right icon ends exactly at the right padding edge.
            int left = getWidth() - getPaddingRight() - drawable[2].getIntrinsicWidth();
            int top = (getHeight() - drawable[2].getIntrinsicHeight()) / 2;
            int right = left + drawable[2].getIntrinsicWidth();
            drawable[2].setBounds(left, top, right, top + drawable[2].getIntrinsicHeight());
            drawable[2].draw(canvas);
            // The right text must stop one ellipsisMargin short of the right icon.
            textEnd = left - ellipsisMargin;
        }

        if (getText() != null) {
            applyTextColor(getPaint(), getTextColors());
            // The baseline is (height - ascent) / 2 and ascent is negative, so for a height of 100
            // and an ascent of -20 the baseline is 60 and the ascent box is vertically centered.
            canvas.drawText(getText(), 0, getText().length(), textStart, (getHeight() - getPaint().ascent()) / 2, getPaint());
            // 计算文本宽度，以便确定右侧文本的可用区域
            textStart += getPaint().measureText(getText().toString());
        }
        // 绘制右侧文本，尽可能靠右，过长时截断
        drawTruncatedText(canvas, textStart, textEnd);
    }

    /**
     * 绘制截断后的文本
     *
     * @param canvas     画布
     * @param textStart  可绘制区域的起始位置
     * @param textEnd    可绘制区域的结束位置
     */
    protected void drawTruncatedText(Canvas canvas, float textStart, float textEnd) {
        if (!TextUtils.isEmpty(text)) {
            applyTextColor(paint, textColors);
            paint.setTextSize(textSize);
            int length = text.length();
            String content = text;
            // 文本放不下时截断并追加省略号
            int count = paint.breakText(text, true, (textEnd - (textStart + ellipsisMargin)), null);
            if (count < length) {
                // The second pass also leaves room for the ellipsis width. With a 12px ellipsis
                // only 88px of text is kept before "..." is appended.
                int start = paint.breakText(text, true, (textEnd - (textStart + ellipsisMargin + paint.measureText(ellipsis))), null);
                content = text.subSequence(0, start) + ellipsis;
            }
            // Right-aligns against textEnd. If that would overlap the main text, x is clamped to
            // one margin after it.
            float x = textEnd - paint.measureText(content);
            if (x < textStart + ellipsisMargin) {
                x = textStart + ellipsisMargin;
            }
            canvas.drawText(content, 0, content.length(), x, (getHeight() - paint.ascent()) / 2, paint);
        }
    }

    private void applyTextColor(Paint paint, ColorStateList colorStateList) {
        // Picks the color for the current drawable state, falling back to the list's default
        // color.
        paint.setColor(colorStateList.getColorForState(getDrawableState(), colorStateList.getDefaultColor()));
    }


}
