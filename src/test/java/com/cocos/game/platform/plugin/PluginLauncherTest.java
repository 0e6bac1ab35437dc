/*
 * Robolectric tests of the game-plugin launch flow. Each test starts from an uninstalled plugin, a
 * stored last version of 1.0.0 and a logged-in user. The first test follows a fresh launch through
 * the update screen into the plugin's home activity and checks the user extras, the saved version
 * and the overlay being hidden. It then relaunches with a game id. The second test needs a toast
 * and no launch when offline, then a launch of an installed plugin even though the update
 * descriptor is unreadable. The third test covers parsing update models and comparing versions.
 */
package com.cocos.game.platform.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.platform.CKGameSDK;
import com.cocos.game.platform.UpdateCocosGameActivity;
import com.cocos.game.platform.UpdateModel;
import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.user.UserManager;
import com.qihoo360.replugin.RePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PluginLauncherTest {

    /**
     * Used both as the RePlugin plugin name and as the package expected on the started components.
     */
    private static final String PLUGIN = "com.cocos.sdk";

    private Activity activity;

    @Before
    public void setUp() {
        // Uninstalling makes the first launch go through an update. Saving 1.0.0 means a served
        // 1.0.1 counts as a new version.
        RePlugin.uninstall(PLUGIN);
        PluginFileHelper.saveLastSdkVersion(PLUGIN, "1.0.0");
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");
        // Built after login, so the launch sees the user id and token that later appear as intent
        // extras.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until the activity started something, or about 5 s passed. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // 250 rounds of 20 ms sleep is about 5 s plus idle time. When nothing starts, null comes
        // back and the caller's getComponent() throws, failing the test.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each wait only sees starts
            // that happened after the previous one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static View overlay(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The overlay is taken to be the last child added to the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void firstStartUpdatesThePluginThenOpensItsHomeWithTheUsersData() throws Exception {
        HomeModuleUtils.startCocosGame(activity);
        Intent update = awaitStarted(activity);
        assertEquals(UpdateCocosGameActivity.class.getName(), update.getComponent().getClassName());

        // The update activity is built from the captured intent, so it receives exactly the extras
        // the launcher sent.
        Activity updating = Robolectric.buildActivity(UpdateCocosGameActivity.class, update).setup().get();
        Intent home = awaitStarted(updating);
        assertEquals(PLUGIN, home.getComponent().getPackageName());
        assertEquals("com.cocos.sdk.module.MainActivity", home.getComponent().getClassName());
        // The extras must carry the user id and token set in setUp.
        assertEquals("1001", home.getStringExtra("openId"));
        assertEquals("token-1001", home.getStringExtra("token"));
        assertNotNull(home.getStringExtra("cocosgame_channel_id"));
        assertEquals("1", home.getStringExtra("is_login_state"));
        assertTrue(updating.isFinishing());
        // After a successful update, the stored version has moved from 1.0.0 to 1.0.1.
        assertEquals("1.0.1", PluginFileHelper.getLastSdkVersion(PLUGIN));

        // the pit-activity callback hides the overlay a second later
        View overlay = overlay(updating);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // idleFor advances the main looper's clock by 1 s and runs the delayed posts that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());

        // the same version again: no update screen; the game target carries the game id
        CKGameSDK.getConfig().gameId = "77";
        PluginLauncher.checkUpdateAndLaunch(activity, 2);
        Intent game = awaitStarted(activity);
        assertEquals(PLUGIN, game.getComponent().getPackageName());
        // The gameId set on the shared CKGameSDK config must come through as this extra.
        assertEquals("77", game.getStringExtra("cocosgame_game_id"));
    }

    @Test
    public void withoutNetworkOnlyAToastAndAFailedCheckStillLaunchesAnInstalledPlugin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the second half of the test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PluginLauncher.checkUpdateAndLaunch(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must match this string exactly.
        assertEquals("网络链接异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Offline, nothing may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        java.io.File plugin = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "installed.plugin");
        // Writes a plugin description in key=value lines, with version 1.0.1, for RePlugin.install
        // to read.
        java.nio.file.Files.write(plugin.toPath(), "name=com.cocos.sdk\nversion=1.0.1\n".getBytes(StandardCharsets.UTF_8));
        RePlugin.install(plugin.getPath());
        // an update descriptor that can't be read
        TestMarketApplication.server().files().put("cocos_game.plugin", "broken".getBytes(StandardCharsets.UTF_8));
        PluginLauncher.checkUpdateAndLaunch(activity, 1);
        Intent home = awaitStarted(activity);
        // Only the target package is checked. The unreadable descriptor must not stop the
        // installed plugin from launching.
        assertEquals(PLUGIN, home.getComponent().getPackageName());
    }

    @Test
    public void versionBookkeeping() {
        UpdateModel model = PluginFileHelper.parseUpdateModels("{\"pluginId\":\"com.cocos.sdk\",\"pluginVersion\":\"1.0.2\"}").get(0);
        // 1.0.2 differs from the 1.0.0 saved in setUp, so the version counts as changed. After
        // saving it, the same model no longer does.
        assertTrue(PluginFileHelper.isVersionChanged(model));
        PluginFileHelper.saveLastSdkVersion(model.pluginId, model.pluginVersion);
        assertFalse(PluginFileHelper.isVersionChanged(model));
        assertEquals("1.0.2", PluginFileHelper.getLastSdkVersion(PLUGIN));
        // JSON without pluginId must give null, not an empty list.
        assertNull(PluginFileHelper.parseUpdateModels("{\"pluginVersion\":\"1.0.2\"}"));
    }
}
