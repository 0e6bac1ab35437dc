/*
 * Eagerly created singleton that keeps newly posted game comments by game id, newest first.
 */
package com.garnorio.market.notify.misc;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 刚发表的游戏评论，按游戏缓存，供详情页在列表刷新前显示
 */
public class CommentCacheManager {

    private static final CommentCacheManager instance = new CommentCacheManager();

    private final Map<String, List<EntityGameDetailCommentBean>> comments = new ConcurrentHashMap<>();

    public static CommentCacheManager getInstance() {
        return instance;
    }

    public void saveComment(String gameId, EntityGameDetailCommentBean comment) {
        // The first save for a game creates its list; each later comment goes to index 0, so the
        // list stays newest first.
        List<EntityGameDetailCommentBean> list = comments.get(gameId);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(gameId, list);
        }
        list.add(0, comment);
    }
}
