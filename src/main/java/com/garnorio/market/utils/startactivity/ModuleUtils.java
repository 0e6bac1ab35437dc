/*
 * Base launch helpers shared by the screen-specific utility classes; every start goes through
 * startActivity with an Intent, which adds the new-task flag when needed.
 */
package com.garnorio.market.utils.startactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garnorio.market.app.TitleFragmentActivity;

/**
 * 启动页面的基础方法
 */
public class ModuleUtils {

    public static void startActivity(Context context, Class<?> activityClass) {
        startActivity(context, new Intent(context, activityClass));
    }

    /**
     * 非Activity的context需要新的任务栈
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Without this flag, starting from a non-Activity context such as the Application
            // fails with an exception.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 在带标题栏的通用页面里显示fragment
     */
    public static void startTitleActivity(Context context, Class<? extends Fragment> fragmentClass) {
        startTitleActivity(context, fragmentClass, new Intent());
    }

    /**
     * 在带标题栏的通用页面里显示fragment，extras里的参数交给fragment
     */
    public static void startTitleActivity(Context context, Class<? extends Fragment> fragmentClass, Intent extras) {
        // Copies the caller's extras and flags, then setClass replaces any component so the target
        // is always TitleFragmentActivity; the fragment's class name goes in EXTRA_FRAGMENT.
        Intent intent = new Intent(extras);
        intent.setClass(context, TitleFragmentActivity.class);
        intent.putExtra(TitleFragmentActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        startActivity(context, intent);
    }
}
