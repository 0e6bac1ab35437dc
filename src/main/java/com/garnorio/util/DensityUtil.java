/*
 * Converts dp to pixels using the display density of the given context's resources.
 */
package com.garnorio.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Math.round rounds half up. For example, density 2.75 and 10 dp give 27.5, which becomes
        // 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
