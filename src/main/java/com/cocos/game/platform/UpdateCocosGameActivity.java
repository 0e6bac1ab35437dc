/*
 * Shows a centered updating text while a background thread downloads, verifies and installs the
 * first plugin in the passed list. It then goes back to the main thread to launch the plugin or
 * show a failure toast, and the activity finishes either way. The caller must put the model list
 * under "updateModel" and may pass "target", which defaults to 1 and is forwarded to
 * PluginLauncher.
 */
package com.cocos.game.platform;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.platform.plugin.PluginFileHelper;
import com.cocos.game.platform.plugin.PluginLauncher;
import com.garnorio.market.network.HttpClient;
import com.garnorio.util.Md5Utils;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 插件更新页：下载插件文件，校验MD5后安装，保存版本，然后打开插件
 */
public class UpdateCocosGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.text_cocos_game_updating);
        setContentView(text);

        // The extra must be a non-empty list, because only element 0 is installed below.
        final List<UpdateModel> models = (List<UpdateModel>) getIntent().getSerializableExtra("updateModel");
        final int target = getIntent().getIntExtra("target", 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean installed = install(models.get(0));
                // Launching and toasting touch the UI, so they are posted back to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (installed) {
                            PluginLauncher.launchPlugin(UpdateCocosGameActivity.this, target);
                        } else {
                            Toast.makeText(UpdateCocosGameActivity.this, R.string.toast_cocos_game_update_fail, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread with blocking network and file I/O. It returns true only after the
     * download, the optional MD5 check and the RePlugin install all succeed, and it records the
     * plugin version as the last step.
     */
    private boolean install(UpdateModel model) {
        File file = new File(PluginFileHelper.getPluginFilePath());
        Request request = new Request.Builder().url(model.downloadUrl).build();
        try (Response response = HttpClient.getInstance().newCall(request).execute();
             FileOutputStream out = new FileOutputStream(file)) {
            // Both resources are closed on every exit from this block, including this early
            // return. The output file has already been opened for writing when this check runs.
            if (!response.isSuccessful()) {
                return false;
            }
            // Reads the whole body into memory before writing it out.
            out.write(response.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The check runs only when the model carries an MD5. The comparison ignores case, so an
        // upper-case digest from the server still matches.
        if (!TextUtils.isEmpty(model.fileMD5) && !model.fileMD5.equalsIgnoreCase(Md5Utils.digestFile(file))) {
            return false;
        }
        if (RePlugin.install(file.getPath()) == null) {
            return false;
        }
        // Saved only after a successful install, so any earlier failure leaves the previously
        // stored version in place.
        PluginFileHelper.saveLastSdkVersion(model.pluginId, model.pluginVersion);
        return true;
    }
}
