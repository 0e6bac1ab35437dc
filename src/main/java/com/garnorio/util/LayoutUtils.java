/*
 * Inflates with a null parent, so the root view's XML layout parameters are not applied until the
 * view is added to a parent.
 */
package com.garnorio.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutUtils {

	public static View inflateLayout(Context context, @LayoutRes int resId) {
		return LayoutInflater.from(context).inflate(resId,null);
	}

}
