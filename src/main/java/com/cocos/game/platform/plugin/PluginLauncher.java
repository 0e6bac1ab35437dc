/*
 * Launches the RePlugin plugin "com.cocos.sdk" behind a full-screen loading overlay.
 * checkUpdateAndLaunch shows the overlay, arms a timeout, then asks UpdateChecker and either opens
 * UpdateCocosGameActivity with the update models or calls launchPlugin. launchPlugin preloads the
 * plugin dex off the UI thread when needed, then starts the plugin's MainActivity with user and
 * config extras from CKGameSDK.getConfig(). The overlay state (loading, loadingView, watchdog) is
 * static and shared. It is cleared by dismissLoading, which runs from the watchdog, from the
 * update and error paths, or 1000 ms after the callbacks from createPluginCallbacks see the plugin
 * MainActivity being prepared.
 */
package com.cocos.game.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.R;
import com.cocos.game.platform.UpdateChecker;
import com.cocos.game.platform.UpdateCocosGameActivity;
import com.cocos.game.platform.UpdateModel;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;
import com.garnorio.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class PluginLauncher {
    /**
     * Makes showLoading a no-op while the overlay is up. Only dismissLoading clears it.
     */
    private static boolean loading = false;
    /**
     * Inflated into the activity passed to showLoading, and again when another activity shows it.
     */
    private static View loadingView;
    private static RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private static RePluginEventCallbacks pluginCallbacks;
    /**
     * Bound to the main looper, so the watchdog runs on the UI thread and can touch the overlay
     * view.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently armed watchdog, which is the one dismissLoading removes.
     */
    private static Runnable watchdog;

    /**
     * target is forwarded either as the "target" extra to UpdateCocosGameActivity or to
     * launchPlugin. Without a network connection the method shows a toast and returns before the
     * overlay is shown.
     */
    public static void checkUpdateAndLaunch(final Activity activity, final int target) {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络链接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading(activity);
        // Watchdog that hides the overlay if it is still up after 11 s (11 * 1000 ms). The toast
        // appears only when the plugin was never installed. Hiding the overlay cancels it.
        watchdog = new Runnable() {
            @Override
            public void run() {
                // Acts only if no other path has already hidden the overlay.
                if (loading) {
                    dismissLoading();
                    PluginInfo pluginInfo = RePlugin.getPluginInfo("com.cocos.sdk");
                    if (pluginInfo == null) {
                        Toast.makeText(activity, "网络链接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        handler.postDelayed(watchdog, 11 * 1000);
        // Both callbacks switch to the UI thread with runOnUiThread before touching the overlay or
        // starting activities.
        UpdateChecker.checkUpdate(new UpdateChecker.UpdateCheckListener() {
            @Override
            public void onUpdateResult(final boolean hasUpdate, final List<UpdateModel> models) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasUpdate) {
                            dismissLoading();
                            Log.i("downruntime","installAndLoad  startUpdateActivity begin >>>");
                            Intent intent = new Intent(activity, UpdateCocosGameActivity.class);
                            // The cast needs the runtime list to be Serializable (ArrayList is).
                            // Any other List would throw ClassCastException here.
                            intent.putExtra("updateModel", (Serializable) models);
                            intent.putExtra("target", target);
                            activity.startActivity(intent);
                            Log.i("downruntime","installAndLoad  startUpdateActivity end <<<<");
                        } else {
                            Log.i("downruntime","installAndLoad  startpluin");
                            // The overlay stays up on this path, because launchPlugin's
                            // showLoading returns at once while loading is still true.
                            launchPlugin(activity, target);
                        }
                    }
                });

            }

            @Override
            public void onError(final String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        PluginInfo pluginInfo = RePlugin.getPluginInfo("com.cocos.sdk");
                        if (pluginInfo != null) {
                            launchPlugin(activity, target);
                        } else {
                            Toast.makeText(activity, "网络链接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * When the dex is already extracted, the activity starts synchronously on the caller's thread.
     * Otherwise the start happens after a background preload.
     */
    public static void launchPlugin(final Activity activity, final int target) {
        showLoading(activity);
        boolean dexExtracted = RePlugin.isPluginDexExtracted("com.cocos.sdk"); //dex是否已经加载
        if (!dexExtracted) {
            // 典型错误，直接在UI线程preload，会导致ANR（应用无响应）
            // 这里用一个线程来preload
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    Log.i("downruntime", "startPlugin  preload begin >>>>>>>>>>>>>>");
                    RePlugin.preload("com.cocos.sdk");
                    Log.i("downruntime", "startPlugin  preload end <<<<<<<<<<<<<<");
                    // After the preload, control returns to the UI thread to start the activity.
                    // The preload's outcome is not checked.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // target 1 opens the home screen, and any other value opens the game.
                            if (target == 1) {
                                startHomeActivity(activity);
                            } else {
                                startGameActivity(activity);
                            }
                        }
                    });
                }
            });

            thread.start();
        } else {
            if (target == 1) {
                startHomeActivity(activity);
            } else {
                startGameActivity(activity);
            }
        }
    }

    /**
     * Unlike startGameActivity, this sends the channel id inside each branch and sends no game id.
     */
    private static void startHomeActivity(Activity activity) {
        Log.i("downruntime", "startHome   begin >>>>>>>>>>>>>>");
        saveDensity(activity);
        Intent intent = RePlugin.createIntent("com.cocos.sdk", "com.cocos.sdk.module.MainActivity");
        //获取屏幕密度，
        float density = activity.getResources().getDisplayMetrics().density;
        Bundle param = new Bundle();
        // The user counts as logged in only when both openId and token are non-empty. Otherwise
        // only the channel and device ids identify the user.
        if (!TextUtils.isEmpty(CKGameSDK.getConfig().getOpenId()) && !TextUtils.isEmpty(CKGameSDK.getConfig().getToken())) {
            param.putString("openId", CKGameSDK.getConfig().getOpenId());
            param.putString("token", CKGameSDK.getConfig().getToken());
            param.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
            param.putString("headPortraitUrl",CKGameSDK.getConfig().getHeadPortraitUrl());
            param.putString("userName",CKGameSDK.getConfig().getUserName());
            param.putString("userSex",CKGameSDK.getConfig().getUserSex());
            param.putString("userAge",CKGameSDK.getConfig().getUserAge());
            param.putString("userAddress",CKGameSDK.getConfig().getUserAddress());

        } else {
            param.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
            param.putString("cocosgame_device_id", CKGameSDK.getConfig().getDeviceId());
        }
        // The same density value is also stored by saveDensity above.
        param.putFloat("ad_density", density);
        param.putString("pay_source_type", CKGameSDK.getConfig().getPaySourceType());
        param.putString("is_login_state", CKGameSDK.getConfig().getIsLoginState());
        intent.putExtras(param);
        RePlugin.startActivity(activity, intent);
        Log.i("downruntime", "startHome   end  <<<<<<<<<<<<<");
    }

    private static void startGameActivity(final Activity activity) {
        Log.i("downruntime", "startGame   begin >>>>>>>>>>>>>>");
        // Has no effect when the overlay is already shown, as it is on every path through
        // launchPlugin.
        showLoading(activity);
        saveDensity(activity);
        Intent intent = RePlugin.createIntent("com.cocos.sdk", "com.cocos.sdk.module.MainActivity");
        Bundle param = new Bundle();
        float density = activity.getResources().getDisplayMetrics().density;
        if (!TextUtils.isEmpty(CKGameSDK.getConfig().getOpenId()) && !TextUtils.isEmpty(CKGameSDK.getConfig().getToken())) {
            param.putString("openId", CKGameSDK.getConfig().getOpenId());
            param.putString("token", CKGameSDK.getConfig().getToken());
            param.putString("headPortraitUrl",CKGameSDK.getConfig().getHeadPortraitUrl());
            param.putString("userName",CKGameSDK.getConfig().getUserName());
            param.putString("userSex",CKGameSDK.getConfig().getUserSex());
            param.putString("userAge",CKGameSDK.getConfig().getUserAge());
            param.putString("userAddress",CKGameSDK.getConfig().getUserAddress());
        } else {
            param.putString("cocosgame_device_id", CKGameSDK.getConfig().getDeviceId());
        }
        // Channel id, game id, pay source and login state are sent in both branches.
        param.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
        param.putString("cocosgame_game_id", CKGameSDK.getConfig().getGameId());
        param.putString("pay_source_type", CKGameSDK.getConfig().getPaySourceType());
        param.putString("is_login_state", CKGameSDK.getConfig().getIsLoginState());
        param.putFloat("ad_density", density);
        intent.putExtras(param);
        RePlugin.startActivity(activity, intent);
        Log.i("downruntime", "startGame   end  <<<<<<<<<<<<<");
    }

    private static void saveDensity(Activity activity) {
        //获取屏幕密度，
        float density = activity.getResources().getDisplayMetrics().density;
        // Overwrites the stored "cocos_density" on each launch.
        PrefsStore.getInstance(activity).put("cocos_density", density);
    }

    /**
     * Preloads once per install, tracked by "first_sdk_already_init". The flag is written only
     * after preload returns without throwing, so a run that throws is retried on a later call.
     */
    public static void preloadPluginAsync(final Context context) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    boolean first = PrefsStore.getInstance(context).getBoolean("first_sdk_already_init", false);
                    if (first) {
                        return;
                    }
                    RePlugin.preload("com.cocos.sdk");
                    PrefsStore.getInstance(context).put("first_sdk_already_init", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Keeps the instance in pluginCallbacks and returns it. Its hook hides the overlay 1000 ms
     * after a start of the plugin MainActivity is prepared.
     */
    public static RePluginEventCallbacks createPluginCallbacks(Context context) {
        pluginCallbacks = new RePluginEventCallbacks(context) {
            @Override
            public void onPrepareStartPitActivity(Context context, Intent raw, Intent wrapped) {
                // The super call keeps RePlugin's default handling before the overlay logic runs.
                super.onPrepareStartPitActivity(context, raw, wrapped);
                // Only intents with an explicit component naming the plugin MainActivity trigger
                // the delayed dismiss.
                if (raw.getComponent() != null && raw.getComponent().getClassName().equals("com.cocos.sdk.module.MainActivity")) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 1000);
                }
            }
        };
        return pluginCallbacks;
    }

    private static void showLoading(Activity activity) {
        if (loading) return;
        Log.i("downruntime", "showLoading ============");
        loading = true;
        // Example: show in activity A, dismiss, then show in A again, and the same view is made
        // visible. Show in activity B, and a new view is inflated and added to B, while A's view
        // stays GONE.
        if (loadingView == null || loadingView.getContext() != activity) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.vs_game_loading_view, null);
            activity.addContentView(loadingView, loadingLayoutParams);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the watchdog here keeps a hidden overlay from triggering a later timeout toast.
     */
    private static void dismissLoading() {
        loading = false;
        handler.removeCallbacks(watchdog);
        Log.i("downruntime", "dismissloading =============");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
