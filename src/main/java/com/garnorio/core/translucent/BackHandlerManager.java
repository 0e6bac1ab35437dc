/*
 * Process-wide registry of back-press handlers, created lazily under a class lock, that an
 * activity asks to decide a back press. Each handler is kept only once, in registration order.
 * dispatchBack consults the handlers from newest to oldest.
 */
package com.garnorio.core.translucent;

import java.util.ArrayList;
import java.util.List;

/**
 * 后退按钮处理管理类
 */
public class BackHandlerManager {
    private static BackHandlerManager instance;
    private List<BackHandler> handlers = new ArrayList<>();

    private BackHandlerManager() {
    }

    public static BackHandlerManager getInstance() {
        synchronized (BackHandlerManager.class) {
            if (instance == null) {
                instance = new BackHandlerManager();
            }
        }
        return instance;
    }

    /**
     * 添加处理项
     *
     * @param h {@link BackHandler}
     */
    public void addHandler(BackHandler h) {
        // Adding a handler that is already registered is ignored, so it is consulted only once per
        // dispatch.
        if (!handlers.contains(h)) {
            handlers.add(h);
        }
    }

    /**
     * 移除处理项
     *
     * @param h {@link BackHandler}
     */
    public void removeHandler(BackHandler h) {
        if (handlers != null) {
            handlers.remove(h);
        }
    }

    /**
     * activity收到onBackPress事件时分发给注册过的handlers，从最后注册的开始依次调用
     *
     * @return 任一handler返回false时立即返回false，否则返回true
     */
    public boolean dispatchBack() {
        int size = handlers.size();
        boolean result = true;
        for (int i = size - 1; i >= 0; i--) {
            try {
                result = handlers.get(i).onBackPressed();
                if (!result)
                    return result;
            } catch (Exception e) {
                // A handler that throws is skipped, and result keeps the previous handler's value.
                // With no handlers registered, the result is true.
                e.printStackTrace();
            }
        }
        return result;
    }

    public void clearHandlers() {
        handlers.clear();
    }
}
