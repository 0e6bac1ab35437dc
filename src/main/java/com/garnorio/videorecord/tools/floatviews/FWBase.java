/*
 * Base for floating tool windows that sit above other apps through the WindowManager. The
 * constructor builds the content view through the subclass hooks createView and setupView, links
 * it back to this object, and prepares one LayoutParams that every later show, refresh,
 * setPosition and hide call reuses. show places the window at the point read from FloatPointStore.
 * close removes the window and reports its coordinates to the PositionListener, which callers use
 * to switch to another window.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 工具视图基类
 * 
 */
public abstract class FWBase {
	protected Handler handler;
	private PositionListener listener;

	/** 当前的上下文 */
	protected Context context;

	private FWLayout floatLayout;
	protected WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 基础视图
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            用于消息传递的Handler
	 * @param listener
	 *            当前视图位置的改变监听
	 */
	public FWBase(Context context, Handler handler, PositionListener listener) {
		this.handler = handler;
		this.listener = listener;
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// createView and setupView run here, inside the base constructor, so subclass fields
		// assigned after super() are still unset while they run; the inflated view must be an
		// FWLayout or this cast fails.
		floatLayout = (FWLayout) createView();
		floatLayout.setFwBaseView(this);
		setupView(floatLayout);
		initLayoutParams(context);
	}

	/**
	 * 当前需要展示的视图 该方法需要在子类中实现
	 * 
	 * @return
	 */
	public abstract View createView();

	/**
	 * 初始化视图中的各种组件
	 * 
	 * @param view
	 */
	public abstract void setupView(View view);

	/**
	 * 快速刷新，不带任何动画效果
	 */
	public void refresh() {
		// Only an attached view can be updated; before show or after hide this does nothing.
		if (floatLayout != null && floatLayout.getParent() != null) {
			windowManager.updateViewLayout(floatLayout, layoutParams);
		}
	}

	/** 用于展示视图 */
	public void show() {
		// 读取上次的坐标
		int[] point = FloatPointStore.loadPoint(context);
		// Each show restores the stored point, overriding any setPosition made while the window
		// was hidden.
		layoutParams.x = point[0];
		layoutParams.y = point[1];

		// Adding an already attached view would throw, so a second show only updates its layout.
		if (floatLayout.getParent() == null) {
			windowManager.addView(floatLayout, layoutParams);
		} else {
			windowManager.updateViewLayout(floatLayout, layoutParams);
		}
	}

	/** 用于隐藏视图 */
	public void hide() {
		// The parent check makes repeated hide calls harmless.
		if (floatLayout != null && floatLayout.getParent() != null)
			windowManager.removeView(floatLayout);
	}

	/**
	 * 用于设置视图的位置
	 * 
	 * @param x
	 * @param y
	 */
	public final void setPosition(int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;
		refresh();
	}

	/**
	 * 关闭视图 在关闭时，回使用监听方法，返回当前视图的坐标
	 */
	public void close() {
		// The listener is called even if the view was already hidden.
		hide();
		if (listener != null)
			listener.onPositionChanged(layoutParams.x, layoutParams.y);
	}

	/** 为当前视图创建一个Pareams */
	public void initLayoutParams(Context context) {
		// API 26 and up always uses TYPE_APPLICATION_OVERLAY; below 26 any device not matched by
		// the vivo check gets TYPE_PHONE.
		layoutParams = new WindowManager.LayoutParams();

		// API 26 以下的 vivo 设备单独使用 TYPE_SYSTEM_ALERT
		if (Build.VERSION.SDK_INT >= 26 || !Build.DEVICE.toLowerCase().contains("vivo")) {
			if (Build.VERSION.SDK_INT >= 26) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			}
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		layoutParams.format = PixelFormat.RGBA_8888;

		// Touches outside the window go to the windows behind it, and the window never takes key
		// focus.
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;

		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		// 读取上次的坐标
		int[] point = FloatPointStore.loadPoint(context);
		layoutParams.x = point[0];
		layoutParams.y = point[1];

		layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}

	/** 销毁当前视图 */
	public void destroy() {
		hide();
	}

	public enum State {
		MENU,
		OPEN,
		SPEED,
		VIDEO_RECORD,
		MSG,
		CLOSE,
		FINISH
	}

	/** 视图位置的改变监听 */
	public interface PositionListener {
		void onPositionChanged(int x, int y);
	}
}
