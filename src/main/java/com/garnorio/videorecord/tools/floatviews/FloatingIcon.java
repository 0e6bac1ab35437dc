/*
 * An image view used as the floating icon. It is half transparent when idle and, while a recording
 * is active, blinks a record mark in its top-right corner. It listens to EventCenter for recording
 * start and stop and drives the blink by posting invalidate calls through its own handler. release
 * unregisters it and cancels those posts.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garnorio.util.HandlerUtils;
import com.garnorio.util.WeakHandler;
import com.garnorio.videorecord.event.EventCenter;
import com.yxxinglin.xzid152422.R;

public class FloatingIcon extends ImageView implements EventCenter.RecordingStateListener{

	private Handler handler = new WeakHandler(this);
	private Drawable recordMark;
	private boolean flashing;
	private boolean flashOn;

	public FloatingIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		recordMark = getResources().getDrawable(R.drawable.lion_notice_mark_screen_recording_b);
		EventCenter.getInstance().addListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (getDrawable() != null) {
			// Alpha is 250 when pressed or focused, otherwise 125.
			getDrawable().setAlpha((isPressed() || isFocused()) ? 250 : 125);
		}

		super.onDraw(canvas);
		if (flashing && recordMark != null) {
			// The mark is drawn at its intrinsic size flush with the right edge: a width of 120
			// and a 24 px mark give bounds 96..120 by 0..24.
			int left = getWidth() - recordMark.getIntrinsicWidth();
			int right = recordMark.getIntrinsicWidth() + left;
			int bottom = recordMark.getIntrinsicHeight();
			recordMark.setBounds(left, 0, right, bottom);
			recordMark.setAlpha(flashOn ? 250 : 125);
			recordMark.draw(canvas);

			// Each draw flips the phase and asks for another draw in 400 ms, so the mark
			// alternates between the two alphas until flashing is cleared.
			flashOn = !flashOn;
			scheduleFlash(400);
		}
	}

	@Override
	public void onRecordStart() {
		flashing = true;
		flashOn = true;
		scheduleFlash(0);
	}

	@Override
	public void onRecordStop() {
		// The immediate redraw runs with flashing false, so it draws no mark and schedules nothing
		// further.
		flashing = false;
		flashOn = true;
		scheduleFlash(0);
	}

	private void scheduleFlash(long delay) {
		// Clearing first keeps at most one pending redraw, so repeated start or stop calls do not
		// stack blink loops.
		HandlerUtils.removeAllCallbacks(handler);
		HandlerUtils.postRunnableDelayed(handler, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        },delay);
	}

	public void release() {
		EventCenter.getInstance().removeListener(this);
		HandlerUtils.removeAllCallbacks(handler);
	}
}
