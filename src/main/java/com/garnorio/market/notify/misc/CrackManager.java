/*
 * Holds whether crack content is shown and pushes changes to CrackListener observers.
 * initCrackState sets the flag from the stored status and the distribution channel, and
 * updateCrackState replaces it later and notifies observers. The query helpers read that flag to
 * hide a recommend file, strip two literal words from text, or set a view's visibility.
 */
package com.garnorio.market.notify.misc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garnorio.core.observer.ObserverManager;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.utils.i.ChannelUtils;
import com.garnorio.util.Logger;

/**
 * 破解的通知类
 * 
 */
public class CrackManager extends ObserverManager<CrackManager.CrackListener> {

	// 实例
	private static CrackManager INSTANCE;

	/**
	 * 是否显示破解内容
	 */
	private boolean showCrack;
	//判断当前是否是百度渠道
	private boolean isBaiduMarket;

	public static CrackManager getInstance() {
		synchronized (CrackManager.class) {
			if (INSTANCE == null)
				INSTANCE = new CrackManager();
		}
		return INSTANCE;
	}

	/**
	 * 初始化破解状态
	 */
	public void initCrackState(Context context){
		// When no status is stored, only the "market_baidu" channel defaults to hidden; all other
		// channels default to shown, and after that only the exact "show" sets the flag true.
		isBaiduMarket = "market_baidu".equals(ChannelUtils.getChannel(context));
		//获取crack状态
		String state = ConfigLoadProtocol.getCrackStatus(context);
		//如果没有获取到,在百度渠道下默认为hide
		if (TextUtils.isEmpty(state)){
			if (isBaiduMarket){
				state = "hide";
			}else {
				state = "show";
			}
		}
		showCrack = "show".equals(state);
		Log.i("CrackObserver", "mShowCrack: " + showCrack);
	}
	
	/**
	 * 修改破解状态
	 * @param state
	 */
	public void updateCrackState(String state) {
		Logger.info("setShowCrack:---------------------------" + state);
		//状态为show，或者非百度渠道时显示破解内容
		showCrack = "show".equals(state) || !"market_baidu".equals(ChannelUtils.getChannel(BaseApplication.mApplication));
		notifyCrackChanged(showCrack);
	}

	/**
	 * 是否隐藏破解推荐文件
	 * @return
	 */
	public boolean isCrackRecommendHidden(String fileName) {
		// True only for that exact file name while content is hidden.
		return "v3-home-recommend-crack".equals(fileName) && !showCrack;
	}

	/**
	 * 不显示破解内容时过滤文本中的破解字样
	 * @param text
	 * @return
	 */
	public String stripCrackWords(String text) {
		if (!showCrack){
			// The longer literal is removed before the shorter one it contains; in the other order
			// its trailing character would be left behind.
			return text.replace("破解版", "").replace("破解", "");
		}
		return text;
	}

	/**
	 * 设置破解内容的可见性
	 * @param view
	 */
	public void bindCrackVisibility(View view) {
		view.setVisibility(showCrack ? View.VISIBLE : View.GONE);
	}

	public boolean isCrackHidden() {
		return !showCrack;
	}

	/**
	 * 通知破解状态改变
	 * @param currentState
	 */
	public void notifyCrackChanged(boolean currentState) {
		// Observers are called from last to first, so the most recently registered one hears
		// first; an exception from one is logged and the loop continues.
		for (int i = mObservers.size() - 1; i >= 0; i--) {
			try {
				mObservers.get(i).onCrackChanged(currentState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 破解状态改变回调
	 */
	public interface CrackListener {
		void onCrackChanged(boolean showCrack);
	}
}
