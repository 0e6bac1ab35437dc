/*
 * Exercises UpdateManager's update check against the server's client-update data. A helper starts
 * a check, waits for the new confirm dialog naming version 1.1.0, and accepts it. The first
 * accepted update downloads the apk through the download service. A second check, once that file
 * is registered as a valid archive, installs it directly. Through the Me tab's feedback page, one
 * test checks the dialog, then the latest-version toast after the server's version is lowered, and
 * then that closing the home screen resets the manual-check flag.
 */
package com.garnorio.market.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.TestUtils;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.settings.FeedbackActivity;
import com.garnorio.market.dialog.CommonDialog;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadFlowTest;
import com.yxxinglin.xzid152422.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.garnorio.market.TestUtils.waitFor;
import static com.garnorio.market.TestUtils.withText;
import static com.garnorio.market.utils.startactivity.ModuleUtilsTest.opened;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Built per test instance, so each test gets a fresh plain Activity to host dialogs and
     * toasts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the manual check and answers the update dialog it shows. */
    private void checkAndAcceptUpdate() {
        // The dialog present before the check is kept so that the wait only ends on a dialog the
        // check itself opened.
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateManager.getInstance().checkUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dlg_update_content, "1.1.0"),
                ((TextView) dialog.findViewById(R.id.dialog_common_content)).getText().toString());
        dialog.findViewById(R.id.dialog_common_sure).performClick();
    }

    @Test
    public void aNewerVersionIsDownloadedThenInstalled() throws Exception {
        // The apk's full URL is the key under which DownloadDataManager records the download.
        String url = TestMarketApplication.server().baseUrl() + "/files/market-1.1.0.apk";
        checkAndAcceptUpdate();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_back_update), ShadowToast.getTextOfLatestToast());
        DownloadFlowTest.runServiceIntents();
        // Waits until the record for that URL reaches state 3; after that the file at its path
        // holds every served byte.
        waitFor(() -> DownloadDataManager.getDownloadFile(activity, url).state == 3);
        DownloadFileBean update = DownloadDataManager.getDownloadFile(activity, url);
        assertArrayEquals(DownloadFlowTest.served("market-1.1.0.apk"), Files.readAllBytes(new File(update.filePath).toPath()));
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;

        // 更新已下载好：直接安装
        PackageInfo archive = new PackageInfo();
        // The downloaded path is given archive info with versionCode 2. With it, the second check
        // installs from the file instead of downloading again, as the absence of a started service
        // at the end shows.
        archive.versionCode = 2;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(update.filePath, archive);
        checkAndAcceptUpdate();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a file named from the package name and the new version, not
        // at the served file name.
        assertTrue(install.getData().getPath().endsWith("/com.yxxinglin.xzid152422_1.1.0.apk"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    /** Me tab → 意见反馈 → 检查更新: the update dialog for the stand-in's newer client, then, with none newer, the latest-version toast; finishing the home screen reaches the exit hook. */
    @Test
    public void feedbackPageChecksForUpdatesAndHomeExitIsHeard() throws Exception {
        ActivityController<MainActivity> home = TestUtils.openMeTab();
        MainActivity main = home.get();
        // The feedback entry is found by its visible text inside the Me tab's item list.
        withText(main.findViewById(R.id.fragment_user_items), "意见反馈").performClick();
        Activity feedback = opened(main, FeedbackActivity.class, "意见反馈");
        View check = withText(feedback.getWindow().getDecorView(), "检查更新");
        check.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog));
        assertEquals(activity.getString(R.string.dlg_update_content, "1.1.0"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content)).getText().toString());

        // 服务器上的版本与本机相同：已是最新
        JSONObject store = TestMarketApplication.server().store();
        // The edit is made while holding the store object's monitor, so it does not interleave
        // with other code that locks the same object.
        synchronized (store) {
            store.getJSONArray("clientUpdates").getJSONObject(0).put("version_code", 1);
        }
        check.performClick();
        String latest = activity.getString(R.string.toast_app_version_is_last);
        assertTrue(waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast())));

        // The flag is set by hand first, so the assertion after destroy can only pass if leaving
        // the home screen cleared it.
        UpdateManager.getInstance().setManualCheck(true);
        main.onBackPressed();
        home.pause().stop().destroy();
        assertFalse(UpdateManager.getInstance().isManualCheck());
    }
}
