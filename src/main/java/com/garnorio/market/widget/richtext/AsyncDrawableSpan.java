/*
 * Draws a bitmap in place of a run of text, scaled so it fills either the width limit or the
 * height limit of the SpanDrawableView that hosts it. The layout engine calls getSize first, which
 * picks drawWidth and drawHeight and stretches the line's font metrics to fit the image. It then
 * calls draw, which records the line position and paints the bitmap there through drawBitmap. When
 * the span is built without a bitmap, the given width and height are used for layout until the
 * image loader returns one, and a delayed invalidate on the view then repaints it. isOutOfView
 * lets the host repaint the span at its last recorded position when that position falls inside a
 * given band.
 */
package com.garnorio.market.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.View;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.i.ImageLoadHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AsyncDrawableSpan extends ReplacementSpan {

    /**
     * Captured from the last getSize or draw call; drawBitmap draws nothing while it is null.
     */
    private Paint paint;
    /**
     * In the loading constructor this stays null until the loader's completion callback sets it,
     * so nothing is painted before then.
     */
    private Bitmap bitmap;
    private String source;
    private String url;
    private String alt;

    private SpanDrawableView spanView;

    private int imgWidth;
    private int imgHeight;

    /**
     * Scaled size chosen by getSize; drawBitmap maps the whole source image onto this rectangle.
     */
    private int drawWidth;
    private int drawHeight;

    /**
     * Last arguments passed to draw, replayed by isOutOfView.
     */
    private float drawX;
    private int drawY;
    /**
     * top是当前行的最上边的距离
     * bottom是当前行的最下边的距离
     */
    private int drawTop;
    private int drawBottom;

    /**
     * Set to false once isOutOfView has repainted the span.
     */
    boolean drawComplete = true;

    /**
     * When left and right are both 0, getSize spans the whole view width including the view's
     * padding. Otherwise the image sits inside these paddings and drawBitmap adds the view's left
     * padding.
     */
    private int paddingLeft, paddingTop, paddingBottom, paddingRight;
    /**
     * Subtracted from the ascent that getSize reports.
     */
    private int baselineOffset;


    /**
     * The size is taken from the bitmap at once, so it must be non-null.
     */
    public AsyncDrawableSpan(Bitmap bitmap, String source, String url, SpanDrawableView spanDrawableView) {
        this.bitmap = bitmap;
        this.source = source;
        this.url = url;
        this.imgWidth = this.bitmap.getWidth();
        this.imgHeight = this.bitmap.getHeight();
        this.spanView = spanDrawableView;
    }

    /**
     * Width and height here size the span until the bitmap arrives. If either is 0 or negative,
     * getSize skips scaling and leaves fm unchanged.
     */
    public AsyncDrawableSpan(String source, String url, int imgWidth, int imgHeight, SpanDrawableView spanDrawableView) {
        this.source = source;
        this.url = url;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.spanView = spanDrawableView;
        Log.v("AsyncDrawableSpan", "init not bitmap: " + source);
        // Loading starts at once; a failure or a cancel is only logged, which leaves bitmap null.
        ImageLoadHelper.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.v("AsyncDrawableSpan", "load onLoadingStarted");

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason f) {
                Log.v("AsyncDrawableSpan", "load onLoadingFailed");

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The real bitmap dimensions replace the given ones, so the next getSize scales
                // from them.
                AsyncDrawableSpan.this.bitmap = bitmap;
                AsyncDrawableSpan.this.imgWidth = AsyncDrawableSpan.this.bitmap.getWidth();
                AsyncDrawableSpan.this.imgHeight = AsyncDrawableSpan.this.bitmap.getHeight();
                Log.v("AsyncDrawableSpan", "load bitmap");
                // The repaint is posted 1000 ms later through the application's handler rather
                // than run inside the callback.
                MarketApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("AsyncDrawableSpan", "load postDelayed");
                        AsyncDrawableSpan.this.spanView.invalidate();
                    }
                }, 1000);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.v("AsyncDrawableSpan", "load onLoadingCancelled");

            }
        });
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getDrawHeight() {
        return drawHeight;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start,
                       int end, @Nullable Paint.FontMetricsInt fm) {
        this.paint = paint;
        int width = imgWidth;
        int height = imgHeight;
        int viewWidth = spanView.getMaxViewWidth();

        // 如果没有设置padding, 则将整个view的padding加上
        if (paddingLeft == 0 && paddingRight == 0) {
            viewWidth += spanView.getViewPaddingLeft() + spanView.getViewPaddingRight();
        }

        int viewHeight = spanView.getMaxViewHeight();
        // A host with no height limit falls back to the paint's line height, measured from top to
        // bottom.
        if (viewHeight == 0) {
            Paint.FontMetricsInt f = paint.getFontMetricsInt();
            viewHeight = f.bottom - f.top;
        }

        viewWidth -= (paddingLeft + paddingRight);
        viewHeight -= (paddingTop + paddingBottom);

        // Compares the width overflow, converted into height units, with the height overflow, and
        // fits whichever side overflows more; smaller images are enlarged the same way. Example:
        // 400x200 in a 300x300 box gives 100*200/400 = 50 > -100, so the width is fitted and the
        // size becomes 300x150. 100x400 in a 300x200 box gives -800 > 200, which is false, so the
        // height is fitted and the size becomes 50x200.
        if (width > 0 && height > 0) {
            if (((width - viewWidth) * height / width) > (height - viewHeight)) {
                height = height * viewWidth / width;
                width = viewWidth;
            } else {
                width = width * viewHeight / height;
                height = viewHeight;
            }

            if (fm != null) {
                // The line gets exactly the image plus its vertical padding above the baseline,
                // and nothing below it.
                fm.ascent = -(paddingTop + height + paddingBottom - baselineOffset);
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
        }
        drawWidth = width;
        drawHeight = height;
        Log.i("AsyncDrawableSpan",
                "getSize: mImgWidth: " + imgWidth +
                        "; mImgHeight: " + imgHeight +
                        "; mWidth: " + drawWidth +
                        "; mHeight: " + drawHeight +
                        "; paddingL: " + paddingLeft +
                        "; paddingR: " + paddingRight +
                        "; mSpanDrawableView.getMaxViewWidth(): " + spanView.getMaxViewWidth()
        );

        // With no horizontal padding the span claims the full max view width, whatever width the
        // image was scaled to.
        if (paddingLeft == 0 && paddingRight == 0) {
            return spanView.getMaxViewWidth();
        } else {
            return width + paddingLeft + paddingRight;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Log.i("AsyncDrawableSpan", "draw: x: " + x + "; top: " + top + "; y: " + y + "; bottom: " + bottom);
        // draw is where the line position is recorded; isOutOfView later reuses these values.
        this.paint = paint;
        drawX = x;
        drawY = y;
        drawTop = top;
        drawBottom = bottom;

        drawBitmap(canvas, x, top, y, bottom);

    }

    /**
     * The span counts as visible when its top lies no more than 1.5 line heights below height and
     * no more than drawHeight plus half a line above it. Example: height 1000, drawTop 900,
     * drawHeight 200 and lineHeight 40 give 80 <= 200 and 1060 >= 900, so the span is visible and
     * gets repainted.
     */
    public boolean isOutOfView(Canvas canvas, int height, int lineHeight) {
        int top = height - drawTop;
        boolean isOutOfView = !((top - lineHeight / 2 <= drawHeight) && ((height + lineHeight + lineHeight / 2) >= drawTop));
        Log.v("AsyncDrawableSpan", "drawLastLocal ======== " + isOutOfView);
        // A positive recorded line height shows that draw has run at least once.
        if (drawBottom - drawTop > 0 && !isOutOfView) {
            drawBitmap(canvas, drawX, drawTop, drawY, drawBottom);
            drawComplete = false;
        }
        return isOutOfView;
    }

    private void drawBitmap(Canvas canvas, float x, int top, int y, int bottom) {
        Log.i("AsyncDrawableSpan", "draw: x: " + x + "; top: " + top + "; y: " + y + "; bottom: " + bottom);
        if (paint == null || bitmap == null) return;

        // Centres the image vertically in the line. With top 0, bottom 240 and drawHeight 200,
        // transY is 20 and the image spans 20 to 220 before the view's top padding is added.
        int transY = (bottom - top - drawHeight) / 2;
        int translateX = (int) (x + paddingLeft);
        int translateY = bottom - transY - drawHeight + spanView.getViewPaddingTop();

        if (paddingLeft != 0 || paddingRight != 0) {
            translateX += spanView.getViewPaddingLeft();
        }

        // save and restore keep the translation from affecting later text drawing.
        canvas.save();
        Log.i("AsyncDrawableSpan", "draw mPaint: translateY: " + translateY + "; translateX: " + translateX);
        canvas.translate(translateX, translateY);
        //创建一个源图片矩形对象
        Rect src = new Rect(0, 0, imgWidth, imgHeight);
        //创建需要绘制的矩形对象，设置绘制图片的大小
        RectF dst = new RectF(0, 0, drawWidth, drawHeight);
        // Scaling happens here: the whole source rectangle is mapped onto the drawWidth by
        // drawHeight rectangle.
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }
}
