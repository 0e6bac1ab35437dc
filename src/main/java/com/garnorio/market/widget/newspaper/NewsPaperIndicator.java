/*
 * Draws a row of page markers sized from XML attributes, with the selected marker in its own
 * color. Style 1 draws equal bars separated by spacing. Any other style draws the selected item as
 * a rounded pill four radii wide and every other item as a circle. setCount changes the size and
 * asks for a new layout, and setSelection only redraws. When count is positive, onMeasure forces
 * an exact size computed from count, radius, spacing and bar size.
 */
package com.garnorio.market.widget.newspaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.R;

/**
 * 文件描述：自定义样式的指示器
 */
public class NewsPaperIndicator extends View {

    // 数量
    private int count;
    // 选中的位置
    private int selectedIndex;
    // 间距
    private float spacing;
    // item半径
    private float radius;
    // item宽
    private float itemWidth;
    // item高
    private float itemHeight;
    // 未选中的颜色
    private int normalColor;
    // 选中的颜色
    private int selectedColor;
    // 样式
    private int style;

    /**
     * One anti-aliased paint is reused for every marker, and its color is switched for each item
     * while drawing.
     */
    private Paint paint;

    /**
     * Dimension defaults are raw pixels: 3 items, 10px spacing and radius, 35x10px bars, style 1.
     */
    public NewsPaperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewsPaperIndicator);
        count = ta.getInt(R.styleable.NewsPaperIndicator_indicatorCount, 3);
        spacing = ta.getDimension(R.styleable.NewsPaperIndicator_indicatorSpacing, 10.0F);
        radius = ta.getDimension(R.styleable.NewsPaperIndicator_indicatorRadius, 10.0F);
        itemWidth = ta.getDimension(R.styleable.NewsPaperIndicator_indicatorItemWidth, 35.0F);
        itemHeight = ta.getDimension(R.styleable.NewsPaperIndicator_indicatorItemHeight, 10.0F);

        // Integer.MIN_VALUE read as an ARGB color is 0x80000000, which is half-transparent black.
        normalColor = ta.getColor(R.styleable.NewsPaperIndicator_indicatorNormalColor, Integer.MIN_VALUE);
        selectedColor = ta.getColor(R.styleable.NewsPaperIndicator_indicatorSelectedColor, Color.WHITE);
        style = ta.getInt(R.styleable.NewsPaperIndicator_indicatorStyle, 1);

        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = itemHeight;

        // Style 1 with 3 items, width 35 and spacing 10 draws bars at 0–35, 45–80 and 90–125. In
        // the other style with radius 10, spacing 10 and item 1 selected, the added itemWidth is
        // always overwritten: a circle centred at 10, a pill from 30 to 70, and a circle centred
        // at 90.
        for (int i = 0; i < count; i++) {
            startX = endX;
            endX = endX + itemWidth;
            // 是否是选中的
            if (selectedIndex == i) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(normalColor);
            }
            if (style == 1) {
                // 绘制矩形条
                canvas.drawRect(startX, startY, endX, endY, paint);
                startX = endX;
                endX = startX + spacing;
            } else {
                // 选中项绘制圆角矩形，其余绘制圆点
                if (i == selectedIndex) {
                    float length = radius * 4;
                    endX = startX + length;
                    endY = radius * 2;

                    canvas.drawRoundRect(new RectF(startX, 0, endX, endY), radius, radius, paint);
                    startX = endX;
                    endX = startX + spacing;
                } else {
                    canvas.drawCircle(startX + radius, radius, radius, paint);
                    endX = startX + radius * 2 + spacing;
                }
            }
        }
    }

    /**
     * 设置手动设置的数量
     *
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so a new layout is requested rather than only a
        // redraw.
        requestLayout();
    }

    /**
     * 设置滑动到第几个
     *
     * @param position
     */
    public void setSelection(int position) {
        selectedIndex = position;
        // There is no range check, so a position outside 0..count-1 draws every marker in the
        // normal color.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (count > 0) {
            float realWidth = 0;
            float realHeight = 0;
            // For count 3, radius 10 and spacing 10, the width is 4·20 + 2·10 = 100, which matches
            // the drawn extent. The (int) cast truncates the radius before doubling, so radius
            // 10.5 gives a height of 20.
            if (style == 2) {
                // 计算指示器的宽高
                realWidth = (count + 1) * radius * 2 + (count - 1) * spacing;
                realHeight = (int) radius * 2;
            } else {
                if (itemWidth > 0 && itemHeight > 0) {
                    // 计算指示器的宽高
                    realWidth = count * itemWidth + (count + 1) * spacing;
                    realHeight = itemHeight;
                }
            }
            // One extra pixel is added to the height whatever the style.
            realHeight = realHeight + 1;

            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) realWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) realHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
