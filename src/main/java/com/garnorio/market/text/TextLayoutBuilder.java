/*
 * Collects text styling through chained setters and turns it into an Android text Layout in build.
 * build applies size, colour and bold to the builder's TextPaint, creates the layout at the set
 * width, and may cut the text to maxLines, adding an ellipsis when ellipsizeEnd is set.
 */
package com.garnorio.market.text;

import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextLayoutBuilder {
	private CharSequence text = null;// 文本内容
	private float textSize = 0;// 字号
	private int textColor = 0;// 颜色
	private boolean bold = false;// 是否加粗
	private int width = 0;// 文本框宽度
	private float lineSpacingMultiplier = 1;// 行间距
	private float lineSpacingExtra = 0;// 行间距

	/**
	 * Integer.MAX_VALUE means no line limit, so by default the cutting in build never runs.
	 */
	private int maxLines = Integer.MAX_VALUE;
	private boolean ellipsizeEnd = false;

	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;// 对齐方式

	private float shadowDx = 0;
	private float shadowDy = 0;
	private float shadowRadius = 0;
	private int shadowColor = 0;

	/**
	 * build changes this one paint on every call, and the returned Layout keeps a reference to it
	 * through getPaint.
	 */
	private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);// 画笔
	private boolean flag = false;
	private boolean multiLine = false;

	public TextLayoutBuilder setText(final CharSequence text) {
		this.text = text;
		return this;
	}

	public TextLayoutBuilder setTextSize(float textSize) {
		this.textSize = textSize;
		return this;
	}

	public TextLayoutBuilder setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public TextLayoutBuilder setBold(boolean bold) {
		this.bold = bold;
		return this;
	}

	public TextLayoutBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	public Layout build() {
		// A null text becomes an empty string so the layout constructors receive a valid
		// CharSequence.
		if (text == null) {
			text = "";
		}

		// The paint is set up before the layout is built because line breaking measures text with
		// it.
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setFakeBoldText(bold);

		Layout layout = null;

		if (multiLine) {
			layout = new StaticLayout(text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, false);
		} else {
			layout = new DynamicLayout(text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, false);
			// This runs only when the text spills past maxLines: getOffsetForHorizontal finds the
			// character nearest a given x on the last allowed line, and text is cut there.
			if (layout.getLineCount() > maxLines) {
				int lineEnd;
				if (ellipsizeEnd) {
					// The width of "..." is held back so the dots fit; for example, width 300 with
					// "..." measuring 18px takes the offset at x 282 on line maxLines - 1.
					lineEnd = layout.getOffsetForHorizontal(maxLines - 1, width - paint.measureText("..."));
					text = text.subSequence(0, lineEnd) + "...";
				} else {
					lineEnd = layout.getOffsetForHorizontal(maxLines - 1, width);
					text = text.subSequence(0, lineEnd);
				}
			}

		}

		// A shadow is set only when an offset or the radius is positive; otherwise any earlier
		// shadow layer on the paint stays.
		if (shadowDx > 0 || shadowDy > 0 || shadowRadius > 0) {
			paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}

		return layout;
	}
	
}
