/*
 * Text view that paints its own background: a white rounded rectangle over the whole view with a
 * 7.5 dp radius, then a red band across the top.
 */
package com.garnorio.videorecord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.util.DensityUtil;

public class VideoRecordNoticeView extends TextView {

	private float radius;
	private RectF bounds;
	private Paint paint;

	public VideoRecordNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new RectF();
		radius = DensityUtil.dpToPx(context, 7.5f);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.left = 0f;
		bounds.top = 0f;
		bounds.right = getWidth();
		bounds.bottom = getHeight();

		paint.setColor(0xffffffff);
		canvas.drawRoundRect(bounds, radius, radius, paint);

		paint.setColor(0xffff5c5d);
		// The band is half the top padding high, rounded down, so a padding of 15 gives 7 px; it
		// is drawn before super.onDraw so the text stays on top.
		canvas.drawRect(0, 0, getWidth(), getPaddingTop() / 2, paint);

		super.onDraw(canvas);
	}

}
