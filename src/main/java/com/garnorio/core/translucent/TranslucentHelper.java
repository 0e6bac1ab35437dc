/*
 * Switches an Activity into or out of translucency by calling the Activity class's non-public
 * convertToTranslucent and convertFromTranslucent methods through reflection. Every Throwable is
 * caught and ignored, so neither helper ever throws to its caller.
 */
package com.garnorio.core.translucent;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Activity透明化转换帮助类
 */
public class TranslucentHelper {

    public static void exitTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            // 反射失败时忽略
        }
    }

    public static void enterTranslucent(Activity activity) {
        if (activity == null)
            return;
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The nested listener type is looked up by name because it is not public. The first
            // nested class whose simple name contains that text is used.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                    break;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, Class.forName("android.app.ActivityOptions"));
                method.setAccessible(true);
                method.invoke(activity, null, null);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
                method.setAccessible(true);
                // The null is wrapped in an array so that it is passed as the one argument. A bare
                // null would be taken as a null varargs array.
                method.invoke(activity, new Object[]{
                        null
                });
            }
        } catch (Throwable t) {
            // 反射失败时忽略
        }
    }
}
