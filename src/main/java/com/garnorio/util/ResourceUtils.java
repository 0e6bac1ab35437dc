/*
 * Looks up a string resource and fills its format placeholders with args through
 * Resources.getString.
 */
package com.garnorio.util;

import android.content.Context;
import android.support.annotation.StringRes;

public class ResourceUtils {

    public static String getString(Context context, @StringRes int id,
                                    Object... args) {
        return context.getResources().getString(id, args);
    }
}
