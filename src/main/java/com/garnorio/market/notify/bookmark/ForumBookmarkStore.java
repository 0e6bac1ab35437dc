/*
 * Preferences store named forum_bookmark that marks posts as bookmarked for each user. It writes 1
 * under a key built from the current user id and the post id.
 */
package com.garnorio.market.notify.bookmark;

import com.garnorio.market.db.PrefsCache;
import com.garnorio.market.utils.user.UserManager;

/**
 * 论坛帖子收藏的本地记录（按用户区分）
 */
public class ForumBookmarkStore extends PrefsCache {

    private static ForumBookmarkStore instance;

    public static ForumBookmarkStore getInstance() {
        synchronized (ForumBookmarkStore.class) {
            if (instance == null) {
                instance = new ForumBookmarkStore();
            }
        }
        return instance;
    }

    private ForumBookmarkStore() {
    }

    @Override
    protected String getPrefName() {
        return "forum_bookmark";
    }

    private String buildKey(String subjectId) {
        // The user id prefix keeps different accounts apart, e.g. user 42 and post 7 give key
        // 42_7.
        return UserManager.getInstance().getUserId() + "_" + subjectId;
    }

    /**
     * 记录帖子已收藏
     */
    public void addBookmark(String subjectId) {
        putInt(buildKey(subjectId), 1);
    }
}
