/*
 * Preferences store named news_bookmark that holds bookmark flags for each user; removal writes 0
 * rather than deleting the key.
 */
package com.garnorio.market.notify.bookmark;

import com.garnorio.market.db.PrefsCache;
import com.garnorio.market.utils.user.UserManager;

/**
 * 资讯收藏的本地记录（按用户区分）
 */
public class NewsBookmarkStore extends PrefsCache {

    private static NewsBookmarkStore instance;

    public static NewsBookmarkStore getInstance() {
        synchronized (NewsBookmarkStore.class) {
            if (instance == null) {
                instance = new NewsBookmarkStore();
            }
        }
        return instance;
    }

    private NewsBookmarkStore() {
    }

    @Override
    protected String getPrefName() {
        return "news_bookmark";
    }

    private String buildKey(String newsId) {
        // The key is the user id, an underscore, then the news id, so each account's records stay
        // separate.
        return UserManager.getInstance().getUserId() + "_" + newsId;
    }

    /**
     * 删除资讯的收藏记录
     */
    public void removeBookmark(String newsId) {
        putInt(buildKey(newsId), 0);
    }
}
