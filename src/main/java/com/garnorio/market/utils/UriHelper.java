/*
 * Returns a Uri other apps can open for a file, choosing the scheme by platform version.
 */
package com.garnorio.market.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件的Uri：7.0以上通过FileProvider
 */
public class UriHelper {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileProvider and must match a provider
            // declared for the app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
