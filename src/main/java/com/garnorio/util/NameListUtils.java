/*
 * Turns a resource name into the matching string-array resource, looked up in this app's package
 * by name.
 */
package com.garnorio.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 名称列表：读取同名的string-array资源，返回可修改的列表，资源不存在时为空列表
 */
public class NameListUtils {

    public static List<String> loadNames(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "array", context.getPackageName());
        // getIdentifier returns 0 when no array resource has this name.
        if (id == 0) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList alone is fixed size, and callers may add
        // or remove items.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));
    }
}
