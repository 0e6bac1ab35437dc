/*
 * Opens archive screens. The detail entry reads a flag from the default SharedPreferences. On the
 * first call it sends the user to an archive info web page with a toast; on later calls it opens
 * the archive list directly.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.archive.MyArchiveGameActivity;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

public class ArchiveModuleUtils extends ModuleUtils {

    /**
     * 启动我的存档游戏列表
     */
    public static void startMyArchiveGameActivity(Context context) {
        Intent intent = new Intent(context, MyArchiveGameActivity.class);
        startActivity(context, intent);
    }

    /**
     * 启动游戏存档列表，首次进入时先展示存档说明页
     */
    public static void startArchiveDetailActivity(Context context, int gameID, String packageName) {
        // id and package are set before the target class is chosen, so both branches carry them.
        Intent intent = new Intent();
        intent.putExtra("id", gameID);
        intent.putExtra("package", packageName);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key reads as 0, so a fresh install takes the first branch; any nonzero value
        // skips it.
        int isShow = preferences.getInt("archive_show", 0);
        if (isShow == 0){
            ToastUtils.showToast(context, R.string.toast_archive_first_in);
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.text_archive_info));
            intent.putExtra("url", UrlConstants.getArchiveUrl());
            intent.putExtra("type", "ARCHIVE");
            startActivity(context, intent);
            // Written after launching. apply() updates the in-memory preferences at once, so the
            // next call reads 1 and opens ArchiveDetailActivity.
            preferences.edit().putInt("archive_show", 1).apply();
        } else {
            intent.setClass(context, ArchiveDetailActivity.class);
            startActivity(context, intent);
        }
    }
}
