/*
 * Image span for emojis that, when centered is set, draws its drawable vertically centered between
 * the line's top and bottom instead of using the ImageSpan alignment.
 */
package com.garnorio.market.utils.reply.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片，可以垂直居中显示在文字行里
 */
public class EmojiSpan extends ImageSpan {

    private boolean centered;

    public EmojiSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!centered) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // Example: top 0, bottom 40 and drawable height 24 give transY 8, leaving 8 pixels above
        // and below.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
