/*
 * A singleton that tells every registered ThemeListener when the theme changes.
 */
package com.garnorio.market.notify;

import com.garnorio.core.observer.ObserverManager;

/**
 * 主题改变通知类
 * 
 */
public class ThemeNotifier extends ObserverManager<ThemeNotifier.ThemeListener> {

	// 实例
	private static ThemeNotifier INSTANCE;

	public static ThemeNotifier getInstance() {
		synchronized (ThemeNotifier.class) {
			if (INSTANCE == null)
				INSTANCE = new ThemeNotifier();
		}
		return INSTANCE;
	}

	/**
	 * The event carries no data, so listeners must read the current theme themselves; a listener's
	 * exception is logged and the loop goes on.
	 */
	public void notifyThemeChanged() {
		if (mObservers != null) {
			int size = mObservers.size();
			for (int i = 0; i < size; i++) {
				try {
					mObservers.get(i).onThemeChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface ThemeListener {
		void onThemeChanged();
	}
}
