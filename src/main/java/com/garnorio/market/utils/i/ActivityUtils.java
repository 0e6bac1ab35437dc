/*
 * Checks whether a Context still belongs to a live Activity by unwrapping wrapper contexts until
 * an Activity or a non-wrapper is reached.
 */
package com.garnorio.market.utils.i;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity状态判断
 */
public class ActivityUtils {

    /**
     * 上下文对应的Activity是否正在结束或已销毁，非Activity的上下文（如Application）返回false
     */
    public static boolean isFinishing(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 上下文是否可用：不为空，且对应的Activity没有结束
     */
    public static boolean checkContext(Context context) {
        return context != null && !isFinishing(context);
    }

    private static Activity findActivity(Context context) {
        // Walks getBaseContext through wrappers such as theme wrappers; an Application's base
        // context is not a wrapper, so the loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
