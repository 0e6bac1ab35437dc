/*
 * Drives per-activity countdowns for CouponDetailBean views. addKeyedObserver groups beans under
 * their activity key, and startCountdown stores that activity's end time and starts a thread that
 * ticks once a second. Each tick pushes the remaining milliseconds to every live bean on the main
 * thread. releaseActivity removes the activity's beans and end time, which stops the thread at its
 * next check without the expiry toast. The endTimes map is concurrent because the ticking thread
 * reads it while the UI side removes entries.
 */
package com.garnorio.market.notify.misc;

import android.app.Activity;

import com.garnorio.core.observer.ObserverManager;
import com.garnorio.market.bean.game.coupon.CouponDetailBean;
import com.garnorio.util.ToastUtils;
import com.qiniu.android.utils.AsyncRun;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CouponDetailBean 的结束时间的管理类
 */
public class CouponCountdownManager extends ObserverManager<CouponDetailBean> {

    // 实例
    private static CouponCountdownManager INSTANCE;
    // 结束时间
    private Map<Object, Long> endTimes;
    /**
     * Holds the beans for each activity key; it is a plain HashMap, so every access goes through
     * synchronized methods.
     */
    private Map<Object, List<CouponDetailBean>> couponsByActivity;

    public static CouponCountdownManager getInstance() {
        synchronized (CouponCountdownManager.class) {
            if (INSTANCE == null)
                INSTANCE = new CouponCountdownManager();
        }
        return INSTANCE;
    }

    public CouponCountdownManager() {
        this.endTimes = new ConcurrentHashMap<>();
        this.couponsByActivity = new HashMap<>();
    }

    /**
     * This override groups beans under their activity key in couponsByActivity, adding a bean only
     * if the list doesn't already contain it by equals, so registering the same bean twice gives
     * one entry.
     */
    @Override
    public synchronized void addKeyedObserver(Object obj, CouponDetailBean couponDetailBean) {
        List<CouponDetailBean> list = this.couponsByActivity.get(obj);
        if (list == null) {
            list = new ArrayList<>();
            this.couponsByActivity.put(obj, list);
        }
        if (!list.contains(couponDetailBean)) {
            list.add(couponDetailBean);
        }
    }

    /**
     * 开始倒计时
     *
     * @param activity
     * @param endTime
     */
    public void startCountdown(final Activity activity, long endTime) {
        // Storing the time before the thread starts means the first loop check already sees it; a
        // later call for the same activity replaces the time.
        this.endTimes.put(activity, endTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Read once: releaseActivity may remove the end time on the UI thread meanwhile.
                    Long endTime = endTimes.get(activity);
                    if (endTime == null || endTime <= System.currentTimeMillis()) {
                        break;
                    }
                    // Example: with an end time 2500 ms away, ticks push about 2500, 1500 and 500,
                    // and the next check breaks out of the loop.
                    long remainingMillis = endTime - System.currentTimeMillis();
                    updateRemainingTime(activity, remainingMillis);
                    try {
                        // Ticks are 1000 ms apart, so the displayed remainder can lag the real one
                        // by up to a second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 限时领已结束
                Long endTime = endTimes.get(activity);
                // Reaching the end naturally leaves the entry in place, while releaseActivity
                // removes it, so only a countdown that actually expired shows the toast, pushes 0
                // and releases the activity.
                if (endTime != null && endTime < System.currentTimeMillis()) {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, R.string.toast_limit_for_end);
                        }
                    });
                    updateRemainingTime(activity, 0);
                    releaseActivity(activity);
                }
            }
        }).start();
    }

    /**
     * 更新剩余时间
     *
     * @param time 剩余的时间 单位ms
     */
    private synchronized void updateRemainingTime(final Activity activity, final long time) {
        // 更新所有的CouponDetailBean
        List<CouponDetailBean> couponDetailBeans = this.couponsByActivity.get(activity);
        if (couponDetailBeans != null) {
            int size = couponDetailBeans.size();
            for (int i = size - 1; i >= 0; i--) {
                final CouponDetailBean coupon = couponDetailBeans.get(i);
                if (isObserverValid(coupon) && isReferenceAlive(coupon.detailLayoutRef)) {
                    // 给剩余时间赋值并刷新界面
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            coupon.expireTime = time;
                            coupon.detailLayoutRef.get().setCouponData(coupon, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * 释放当前activity相关的资源
     *
     * @param activity
     */
    public synchronized void releaseActivity(Activity activity) {
        // 注册的对象
        this.mKeyedObservers.remove(activity);
        // 当前页面的活动对象
        List<CouponDetailBean> list = this.couponsByActivity.remove(activity);
        if (list != null) {
            // The removed list is also cleared, so any reference to it held elsewhere no longer
            // reaches the beans.
            list.clear();
        }
        // 结束时间
        this.endTimes.remove(activity);
    }
}
