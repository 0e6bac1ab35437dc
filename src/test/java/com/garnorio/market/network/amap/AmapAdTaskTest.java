/*
 * Checks what AmapAdTask.open does with an ad, based only on the ad's action URL, which points at
 * the test server. A page URL starts AmapWebViewActivity, which loads that URL in a WebView under
 * the title 详情. An .apk URL first shows a confirm dialog. Confirming queues one system download
 * into the public Download folder, and the completion broadcast for that download id starts an
 * install intent once. Cancelling from the ad's own web screen finishes that screen and queues
 * nothing.
 */
package com.garnorio.market.network.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.network.amap.bean.AdResult;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** An ad click: its page in the in-app web screen, or its APK through the system download manager. */
@RunWith(RobolectricTestRunner.class)
public class AmapAdTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The ad URLs are built on the test server's base URL, so both the page and the APK point at
     * it.
     */
    private final String base = TestMarketApplication.server().baseUrl();

    /**
     * Builds an AdResult holding only the nested action URL, since that URL is all the tests vary.
     */
    private static AdResult ad(String url) {
        AdResult ad = new AdResult();
        ad.spaceInfo = new AdResult.SpaceInfo();
        ad.spaceInfo.creative = new AdResult.Creative();
        ad.spaceInfo.creative.action = new AdResult.Action();
        ad.spaceInfo.creative.action.url = url;
        return ad;
    }

    /**
     * Idling lets the posted dialog appear before it is read; the assertion fails if none is
     * showing.
     */
    private static Dialog confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pageAdOpensInTheInAppWebScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = base + "/share/game/1";
        AmapAdTask.open(host, ad(url));

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AmapWebViewActivity.class.getName(), open.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(AmapWebViewActivity.class, open).setup().get();
        assertEquals("详情", web.getTitle().toString());
        // The WebView is the first child of the content view, and its last loaded URL must be the
        // ad's own URL.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void apkAdAsksThenDownloadsAndInstallsWhenDone() {
        // public folders under external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Because the URL ends in ".apk", AmapAdTask asks before downloading instead of opening a
        // page.
        String url = base + "/files/star.apk";
        AmapAdTask.open(host, ad(url));
        confirm().findViewById(R.id.dialog_common_sure).performClick();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor row = manager.query(new DownloadManager.Query());
        // Exactly one download was queued, for the ad's URL, into the public Download folder set
        // up above.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(url, row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(row.getString(row.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Download/star.apk"));
        long id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));

        // This broadcast stands for the completion of the queued download, carrying its id, so the
        // receiver can match it.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        app.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is ACTION_VIEW with the package-archive MIME type, pointing at the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/Download/star.apk"));
        // the receiver is gone after its download
        app.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast for the same id starts nothing, because the receiver has
        // unregistered.
        assertNull(shadowOf(app).getNextStartedActivity());

        // refused from the ad's web screen: nothing is downloaded and the screen closes
        Activity web = Robolectric.buildActivity(AmapWebViewActivity.class).setup().get();
        // Here the host is the ad's web screen, so cancelling also finishes it, and the download
        // count stays at the one queued earlier.
        AmapAdTask.open(web, ad(url));
        confirm().findViewById(R.id.dialog_common_cancel).performClick();
        assertTrue(web.isFinishing());
        assertEquals(1, manager.query(new DownloadManager.Query()).getCount());
    }
}
