/*
 * Draws a prepared text Layout as a drawable, centred vertically in its bounds and either
 * left-padded or centred within the base class's fixedWidth. setLayout must be called before
 * drawing, since it supplies the layout and the measured text size.
 */
package com.garnorio.market.text;

import android.graphics.Canvas;
import android.text.Layout;

public class TextLayoutDrawable extends BaseDrawable {

    private Layout layout;
    private int textWidth;
    private int textHeight;
    private int leftPadding;
    private int rightPadding;

    public TextLayoutDrawable setLayout(final Layout layout) {
        this.layout = layout;
        // Width comes from the first line only, plus 1 so the int cast does not clip a fractional
        // width; height is the font's ascent-to-descent span, so a single line is assumed.
        this.textWidth = (int) (layout.getLineWidth(0) + 1);
        this.textHeight = (int) (layout.getPaint().descent() - layout.getPaint().ascent());
        return this;
    }

    public TextLayoutDrawable setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public TextLayoutDrawable setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }

    @Override
    protected void drawLayout(Canvas canvas) {
        super.drawLayout(canvas);
        canvas.save();
        float left = leftPadding;
        // 指定宽度时文本水平居中
        if (fixedWidth > 0) {
            // Centring uses integer division: fixedWidth 100 and textWidth 61 give left 19, and
            // leftPadding is ignored in this case.
            left = (fixedWidth - textWidth) / 2;
        }
        int top = (getBounds().height() - textHeight) / 2;
        canvas.translate(getBounds().left + left, getBounds().top + top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        // Without a fixed width the size is the text plus both paddings, for example 60 + 8 + 8 =
        // 76.
        if (fixedWidth == 0) {
            return textWidth + leftPadding + rightPadding;
        }
        return fixedWidth;
    }

}
