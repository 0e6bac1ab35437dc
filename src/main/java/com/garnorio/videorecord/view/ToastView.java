/*
 * Text view that shows queued messages one at a time in its own overlay window near the bottom of
 * the screen. setToastText only adds to the queue. showNext shows the head item, then re-posts
 * itself after that item's duration. One call therefore drains the whole queue, and the view is
 * removed from the window once the queue is empty.
 */
package com.garnorio.videorecord.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.garnorio.util.DensityUtil;
import com.garnorio.util.HandlerUtils;
import com.garnorio.util.WeakHandler;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;

public class ToastView extends TextView {

	protected WindowManager windowManager;
	private LayoutParams layoutParams;
	protected Handler handler;

	private class ToastItem {
		String text;
		long duration;
	}

	private List<ToastItem> pending;

	public ToastView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.common_translucence_light_round);
		setTextColor(0xffffffff);
		setTextSize(14);
		setPadding(DensityUtil.dpToPx(context, 7.5f), DensityUtil.dpToPx(context, 7.5f)
				, DensityUtil.dpToPx(context, 7.5F), DensityUtil.dpToPx(context, 7.5f));
		handler = new WeakHandler(this);
		pending = new ArrayList<ToastItem>();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	private void removeFromWindow() {
		if (getParent() != null) {
			windowManager.removeView(this);
		}
	}

	public void showNext() {
		if (!pending.isEmpty()) {
			// Items are shown in the order they were added.
			ToastItem item = pending.remove(0);
			setText(item.text);

			layoutParams = new LayoutParams();
			// API 26 起应用不能再添加 TYPE_TOAST 窗口
			layoutParams.type = Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_TOAST;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.x = 0;
			// With bottom gravity, y is measured up from the bottom edge, so the text sits 100 dp
			// above it.
			layoutParams.y = DensityUtil.dpToPx(getContext(), 100f);
			layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
			// The view stays attached between items and only its layout is updated.
			if (getParent() == null) {
				windowManager.addView(this, layoutParams);
			} else {
				windowManager.updateViewLayout(this, layoutParams);
			}
			HandlerUtils.postRunnableDelayed(handler, new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            },item.duration);
		} else {
			// An empty queue ends the chain and detaches the view; a later showNext reattaches it.
			removeFromWindow();
		}
	}

	/**
	 * Toast 在内存中队列状态的控制
	 * @param text 文本内容
	 * @param duration 数值为1时，Toast显示时间为1500毫秒，其他时间均为1500毫秒
	 */
	public void setToastText(String text, int duration) {
		ToastItem item = new ToastItem();
		item.text = text;
		// Every item gets 1500 ms, whatever duration is passed.
		if (1 == duration) {
			item.duration = 1500l;
		} else {
			item.duration = 1500l;
		}
		pending.add(item);
	}

}
