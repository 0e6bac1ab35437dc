/*
 * Hides the soft keyboard for the window that the given view belongs to.
 */
package com.garnorio.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view must be attached to a window. A detached view has a null token and the call
            // has no effect. Flag 0 hides the keyboard whether it was shown explicitly or
            // implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
