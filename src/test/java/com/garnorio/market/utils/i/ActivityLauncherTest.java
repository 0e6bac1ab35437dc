/*
 * Checks how ActivityLauncher turns a target type, name and id into a started screen, and how
 * links choose between the in-app web view and an outside viewer. It also checks the system-facing
 * helpers: launching another app and remembering that it was launched today, copying to the
 * clipboard with a confirming toast, and opening accessibility settings. Started intents are read
 * from the shadow application. Expected screens are passed to opened, shared from ModuleUtilsTest,
 * as a class plus extra key/value pairs.
 */
package com.garnorio.market.utils.i;

import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.garnorio.market.app.TitleFragmentActivity;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.game.*;
import com.garnorio.market.app.gift.GiftDetailActivity;
import com.garnorio.market.app.set.SetDetailActivity;
import com.garnorio.market.app.settings.AppNoticeAutoInstallActivity;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A real activity is the caller, so these launches start from an Activity context;
     * systemIntents also uses the application to cover the non-Activity case.
     */
    private final Activity from = Robolectric.buildActivity(TitleFragmentActivity.class).setup().get();

    private Intent last;

    private Intent next() {
        // Also stores the intent in last, so its flags can still be read after the assertion on
        // its action.
        return last = shadowOf(app).getNextStartedActivity();
    }

    /**
     * Extras are given as key/value pairs in order; passing none means only the class is checked.
     */
    private void route(String type, String name, String id, Class<? extends Activity> cls, Object... extras) throws Exception {
        ActivityLauncher.openTarget(from, type, name, id);
        opened(from, cls, null, extras);
    }

    /** openTarget, openLink and openLinkWithMode reach their screens with the caller's values. */
    @Test
    public void routing() throws Exception {
        route("forum_subject", "话题", "s1", CommunitySubjectDetailActivity.class, "subject_id", "s1", "subject_title", "话题");
        route("package", "星际远征", "101", GameDetailActivity.class, "app_id", "101", "title", "星际远征");
        route("category", "策略", "1", CategoryActivity.class, "id", "1", "title", "策略");
        route("topic", "专题", "7", GameTopicDetailActivity.class, "id", "7", "title", "专题");
        // The author list needs no id and passes no extras.
        route("top_author", "达人", "", GameTopicAuthorActivity.class);
        route("giftbag", "礼包", "9", GiftDetailActivity.class, "id", "9");
        // The set id is passed as the string "3" but is expected in the intent as the int 3.
        route("game_set", "合集", "3", SetDetailActivity.class, "id", 3, "title", "合集");
        // A link ending in the in-app marker fragment opens the web view with the url and the name
        // as title.
        route("link", "站内", "http://a/1#ccplay_client_link_in", WebViewActivity.class, "url", "http://a/1#ccplay_client_link_in", "title", "站内");
        ActivityLauncher.openTarget(from, "link", "站外", "http://a/2");
        // A plain link is handed outside the app, so only the intent's data is checked.
        assertEquals("http://a/2", next().getDataString());
        ActivityLauncher.openLinkWithMode(from, "http://a/3", "内部", false);
        opened(from, WebViewActivity.class, "内部", "url", "http://a/3");
        // true sends the link outside even when a name is given; false in the call above kept it
        // in the web view.
        ActivityLauncher.openLinkWithMode(from, "http://a/4", "外部", true);
        assertEquals("http://a/4", next().getDataString());
        ActivityLauncher.openTarget(from, "type_amap_ad", "广告", "");
        // The ad target type starts nothing.
        assertNull(next());
    }

    /** Launch and "launched today", clipboard with its toast, accessibility settings from a non-Activity context. */
    @Test
    public void systemIntents() throws Exception {
        ComponentName main = new ComponentName("com.example.star", "com.example.star.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter is registered so the package resolves to a launchable activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // A package with no launcher activity cannot be launched, so the call returns false.
        assertFalse(ActivityLauncher.launchApp(app, "com.example.none"));
        assertTrue(ActivityLauncher.launchApp(app, "com.example.star"));
        assertEquals(main, next().getComponent());
        // A successful launch marks the package as launched today; a package never launched is not
        // marked.
        assertTrue(ActivityLauncher.wasLaunchedToday(app, "com.example.star"));
        assertFalse(ActivityLauncher.wasLaunchedToday(app, "com.example.none"));
        ActivityLauncher.copyToClipboard(from, "CODE-1");
        // The toast is posted, so the main looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CODE-1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.text_copy, "CODE-1"), ShadowToast.getTextOfLatestToast());
        // 系统设置之后是自动安装的引导页（最后启动的先取出）
        ActivityLauncher.openAccessibilitySettings(app);
        opened(app, AppNoticeAutoInstallActivity.class, null);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and the settings
        // intent carries it.
        assertTrue((last.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
