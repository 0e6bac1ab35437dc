/*
 * Dispatches received bulletins to registered BulletinListeners and remembers which bulletins the
 * user has read. Read marks live in the application's "UserBulletinUtils" preferences, which are
 * opened lazily on first use. A stored 1 means read, and a missing id reads as unread.
 */
package com.garnorio.market.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.core.listener.ListenerManager;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.user.BulletinBean;

/**
 * 用户公告管理类
 */
public class UserBulletinManager extends ListenerManager<UserBulletinManager.BulletinListener> {

    private static UserBulletinManager instance;
    private SharedPreferences pfs;

    public static UserBulletinManager getInstance() {
        // The whole check-and-create is locked on the class, so concurrent first calls build only
        // one instance.
        synchronized (UserBulletinManager.class) {
            if (instance == null) {
                instance = new UserBulletinManager();
            }
        }
        return instance;
    }

    public void addListener(BulletinListener listener) {
        super.addListener(listener);
    }

    public void notifyBulletin(BulletinBean bulletinBean) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            // Each listener is called inside its own try, so one that throws does not stop the
            // bulletin from reaching the rest.
            try {
                listeners.get(i).onBulletinReceived(bulletinBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 标记公告某项已读
     */
    public void markBulletinRead(Context context, String bulletinId) {
        if (pfs == null) {
            pfs = MarketApplication.mApplication.getSharedPreferences("UserBulletinUtils", 0);
        }
        // apply() updates memory at once and writes to disk in the background, so isBulletinRead
        // sees the mark immediately.
        pfs.edit().putInt(bulletinId, 1).apply();
    }

    /**
     * 检查是否标记
     */
    public boolean isBulletinRead(Context context, String bulletinId) {
        if (pfs == null) {
            pfs = MarketApplication.mApplication.getSharedPreferences("UserBulletinUtils", 0);
        }
        return pfs.getInt(bulletinId, 0) == 1;
    }

    public interface BulletinListener {
        /**
         * 收到公告消息
         *
         * @param bulletin 公告消息
         */
        void onBulletinReceived(BulletinBean bulletin);

    }
}
