package com.garnorio.util;

import android.content.Context;

import java.io.File;

public class PathUtils {

    /**
     * Returns the app's internal cache directory, whose contents the system may delete when
     * storage runs low.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
