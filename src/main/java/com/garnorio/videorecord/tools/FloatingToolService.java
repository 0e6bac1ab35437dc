/*
 * Service that hosts the floating screen-record tools. It creates a FloatingController and
 * forwards every main-thread handler message to it. onCreate stops the service when overlay
 * permission is missing. Otherwise it chooses the video directory, preferring external app storage
 * and falling back to internal storage. onStartCommand stores a capture grant passed in as extras,
 * after first promoting the service to a foreground service on Android 10 and above. onDestroy
 * tears down the controller and drops any pending messages.
 */
package com.garnorio.videorecord.tools;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.garnorio.market.utils.push.PushNotifier;
import com.garnorio.videorecord.record.screen.ScreenRecorder;
import com.garnorio.videorecord.tools.floatviews.FloatingController;

import java.io.File;

/**
 * 悬浮录屏工具的宿主：创建FloatingController，并把handler消息（100 计时、101 收起菜单）交给它
 * 启动时可带录屏授权：extra "resultCode"（int）和 "data"（Intent）
 */
public class FloatingToolService extends Service {

    private Handler handler;
    private FloatingController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the permission check, so handler is non-null in onDestroy even when the
        // service stops itself right away.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive when there is no controller, before it is created or after
                // destroy, are dropped.
                if (controller != null) {
                    controller.handleMessage(msg);
                }
            }
        };
        // 没有悬浮窗权限时无法显示
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            // No controller is created on this path. stopSelf then leads to onDestroy, which
            // handles a null controller.
            stopSelf();
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // "video" folder under internal files is used.
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        controller = new FloatingController(this, handler, dir.getAbsolutePath(), "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A grant is taken only when the "data" extra is present. A missing "resultCode" reads as
        // 0.
        if (intent != null && intent.hasExtra("data")) {
            // Android 10 起录屏需要 mediaProjection 类型的前台服务
            if (Build.VERSION.SDK_INT >= 29) {
                // Runs before the grant is stored, so the service is already a media-projection
                // foreground service when obtainProjection later uses the grant. Android 10 and
                // above require this for capture. Notification id 1.
                startForeground(1, PushNotifier.createNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
            ScreenRecorder.setProjectionData(intent.getIntExtra("resultCode", 0), (Intent) intent.getParcelableExtra("data"));
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // stored grant must be sent again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        // 停止计时消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
