/*
 * Stand-in for RePlugin's (com.qihoo360.replugin) plug-in host library, which no registry serves.
 * It keeps the installed plug-ins of this process. A plug-in file here is a properties text with
 * `name` and `version`. Starting a plug-in activity calls the registered event callbacks as the
 * host does, then hands the intent to the system.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RePlugin {

    private static final Map<String, PluginInfo> installed = new ConcurrentHashMap<>();
    private static final Set<String> extracted = new HashSet<>();
    private static RePluginConfig config = new RePluginConfig();

    public static class App {
        /**
         * Only stores the config; RePlugin's real App.attachBaseContext also sets up the plug-in
         * framework in the host.
         */
        public static void attachBaseContext(Application application, RePluginConfig c) {
            config = c;
        }
    }

    /**
     * 安装插件文件，返回插件信息；文件无法读取时返回null
     */
    public static PluginInfo install(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (Exception e) {
            return null;
        }
        String name = properties.getProperty("name");
        if (name == null) {
            return null;
        }
        PluginInfo info = new PluginInfo(name, properties.getProperty("version"), path);
        installed.put(name, info);
        synchronized (extracted) {
            extracted.remove(name);
        }
        return info;
    }

    public static boolean uninstall(String name) {
        synchronized (extracted) {
            extracted.remove(name);
        }
        return installed.remove(name) != null;
    }

    public static PluginInfo getPluginInfo(String name) {
        return installed.get(name);
    }

    public static boolean isPluginDexExtracted(String name) {
        synchronized (extracted) {
            return extracted.contains(name);
        }
    }

    /**
     * Only records the name; the real preload extracts and optimizes the plug-in's dex, which
     * isPluginDexExtracted then finds.
     */
    public static boolean preload(String name) {
        if (!installed.containsKey(name)) {
            return false;
        }
        synchronized (extracted) {
            extracted.add(name);
        }
        return true;
    }

    public static Intent createIntent(String pluginName, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, cls));
        return intent;
    }

    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !installed.containsKey(component.getPackageName())) {
            return false;
        }
        Intent pitted = new Intent(intent);
        RePluginEventCallbacks callbacks = config.getEventCallbacks();
        if (callbacks != null) {
            callbacks.onPrepareStartPitActivity(context, intent, pitted);
        }
        Log.i("RePlugin", "start " + component.flattenToShortString());
        context.startActivity(pitted);
        return true;
    }
}
