/*
 * Paints a background block with an optional thin line on its top and bottom edges, using the
 * app's common line and background colors. Both lines are on by default. The constructors chain
 * down to the two-flag form, which reads the colors and a 0.5dp line height once from the
 * application resources.
 */
package com.garnorio.market.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.garnorio.util.DensityUtil;
import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid152422.R;

public class DividerDrawable extends Drawable {

	private Paint paint;

	private float  lineHeight;



	protected int lineColor;
	protected int backgroundColor;


	private boolean showTop;
	private boolean showBottom;

	public DividerDrawable() {
		this(true);
	}
	public DividerDrawable(boolean showTop) {
		this(showTop,true);
	}
	public DividerDrawable(boolean showTop,boolean showBottom) {

		this.showTop = showTop;
		this.showBottom = showBottom;

		paint = new Paint();
		paint.setAntiAlias(true);

		lineColor = MarketApplication.mApplication.getResources().getColor(R.color.common_line);
		backgroundColor = MarketApplication.mApplication.getResources().getColor(R.color.common_basic_bg);
		lineHeight = DensityUtil.dpToPx(MarketApplication.mApplication,0.5f);

	}

	@Override
	public void draw(Canvas canvas) {

		Rect bounds = getBounds();

		float left = bounds.left;
		float top = bounds.top;
		float right = bounds.right;
		// bottom starts at the top edge, so with no top line the background fill begins at
		// bounds.top.
		float bottom = bounds.top;


		if(showTop){
			paint.setColor(lineColor);
			bottom = top + lineHeight;
			canvas.drawRect(left,top,right,bottom,paint);
		}

		paint.setColor(backgroundColor);
		canvas.drawRect(left,bottom, right ,bounds.bottom - (showBottom ? lineHeight : 0), paint);

		if(showBottom){
			paint.setColor(lineColor);
			canvas.drawRect(left,bounds.bottom - lineHeight , right , bounds.bottom , paint);
		}

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public int getOpacity() {
		// UNKNOWN makes no claim about transparency; the colour values are not inspected.
		return PixelFormat.UNKNOWN;
	}


}
