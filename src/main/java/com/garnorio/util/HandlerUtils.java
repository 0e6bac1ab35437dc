/*
 * Null-tolerant wrappers around android.os.Handler. Each one sends, posts or removes work only
 * when the handler is not null, and otherwise does nothing. The no-delay variants pass a delay of
 * 0 to the delayed forms.
 */
package com.garnorio.util;

import android.os.Handler;
import android.os.Message;

/**
 * 处理者工具类
 */
public class HandlerUtils {

    public static final void sendEmptyMessage(Handler handler, int what) {
        sendEmptyMessageDelayed(handler, what, 0);
    }

    public static final void sendEmptyMessageDelayed(Handler handler, int what,
                                                     long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public static final void sendMessageDelayed(Handler handler, Message msg,
                                                long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static final Message obtainMessage(int what, int arg1, int arg2) {
        // Builds a new Message instead of taking one from the pool with Message.obtain. It has no
        // target until it is sent through a Handler.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return msg;
    }

    public static final void postRunnable(Handler handler, Runnable r) {
        postRunnableDelayed(handler, r, 0);
    }


    public static final void postRunnableDelayed(Handler handler, Runnable r,
                                                 long delayMillis) {
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    public static final void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }


    public static final void removeRunnable(Handler handler, Runnable r) {
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    public static final void removeAllCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清除Handler
     *
     * @param handler
     */
    public static final void clearHandler(Handler handler) {
        // Has the same effect as removeAllCallbacks.
        removeAllCallbacks(handler);
    }
}
