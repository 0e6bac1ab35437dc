/*
 * Shows short or long toasts from any thread by posting the toast creation to the main looper.
 * Both public entry points end in show(), which drops the request when context is null.
 */
package com.garnorio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具：可在任意线程调用，context为null时不提示
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread, where Toast must
     * be created.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // The string is resolved on the caller's thread before posting.
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Built from the application context. The Runnable still holds the passed context
                // until it runs.
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
