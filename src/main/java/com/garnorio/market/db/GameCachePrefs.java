/*
 * Keeps per-user follow and rating flags for items as ints in the "game_cache" preferences file.
 * The has methods tell whether a flag was ever written. The is methods read it with -1 as the
 * absent default, so only a stored 1 counts as true. The clear methods write 0 instead of removing
 * the key, so has stays true after a clear.
 */
package com.garnorio.market.db;

import com.garnorio.market.utils.user.UserManager;

/**
 * 类似缓存的数据存储
 */
public class GameCachePrefs extends PrefsCache {

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static GameCachePrefs instance;

    /**
     * 获取单例
     */
    public static GameCachePrefs getInstance() {
        synchronized (GameCachePrefs.class) {
            if (instance == null) {
                instance = new GameCachePrefs();
            }
        }
        return instance;
    }

    private GameCachePrefs() {
    }

    @Override
    protected String getPrefName() {
        return "game_cache";
    }

    private static final String KEY_FOLLOW = "key_follow";

    private static final String KEY_MARK = "key_mark";


    /**
     * Builds the key from the current user id, the prefix and the item id, e.g. user "42",
     * KEY_FOLLOW, item "7" gives "42_key_follow_7". The user id is read on every call, so each
     * account sees its own flags.
     */
    private String buildKey(String prefix, String itemId) {
        return UserManager.getInstance().getUserId() + "_" + prefix + "_" + itemId;
    }

    /**
     * 判断是否已经获取过缓存了
     */
    public boolean hasFollow(String itemId) {
        return getPrefs().contains(buildKey(KEY_FOLLOW, itemId));
    }

    /**
     * 是否关注
     */
    public boolean isFollow(String itemId) {
        return getPrefs().getInt(buildKey(KEY_FOLLOW, itemId), -1) == 1;
    }

    public void setFollow(String itemId) {
        putInt(buildKey(KEY_FOLLOW, itemId), 1);
    }

    public void clearFollow(String itemId) {
        putInt(buildKey(KEY_FOLLOW, itemId), 0);
    }

    /**
     * 判断是否已经获取过缓存了
     */
    public boolean hasMark(String itemId) {
        return getPrefs().contains(buildKey(KEY_MARK, itemId));
    }

    /**
     * 是否评分
     */
    public boolean isMark(String itemId) {
        return getPrefs().getInt(buildKey(KEY_MARK, itemId), -1) == 1;
    }

    public void setMark(String itemId) {
        putInt(buildKey(KEY_MARK, itemId), 1);
    }

    public void clearMark(String itemId) {
        putInt(buildKey(KEY_MARK, itemId), 0);
    }
}
