/*
 * Exercises the package and connectivity receivers end to end against the test server's files. A
 * helper writes a served apk to the download path and records it as a finished download carrying
 * 10 install points. It also indexes the file's hash and installs the package in the package
 * manager, which is the state the package-added receiver then works from. Signed in, the install
 * claims the points, marks the score as claimed and deletes the apk. Signed out, the points are
 * recorded for later and the apk is kept when the install preference says so. The last test
 * resumes a half-written download only once a network is active.
 */
package com.garnorio.market.receives;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garnorio.market.TestMarketApplication;
import com.garnorio.market.app.appbonus.InstalledAppCache;
import com.garnorio.market.db.DownloadFileDao;
import com.garnorio.market.network.download.DownloadDataManager;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadFlowTest;
import com.garnorio.market.utils.ApkInstallManager;
import com.garnorio.market.utils.ApkPathUtils;
import com.garnorio.market.utils.user.UserManager;
import com.garnorio.util.FileHashCache;
import com.garnorio.util.Md5Utils;
import com.yxxinglin.xzid152422.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.garnorio.market.TestUtils.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Download urls are built from this base so they name files the test server serves.
     */
    private final String base = TestMarketApplication.server().baseUrl() + "/files/";

    /** A finished download of an app with install points, installed from its file. */
    private File installedFromDownload(String pkg, String name, String label) throws Exception {
        // The apk is written where ApkPathUtils places downloads for this package and version, and
        // the download record points to the same path.
        File apk = new File(ApkPathUtils.getApkPath(app, pkg, "1.0", 0));
        Files.write(apk.toPath(), DownloadFlowTest.served(name));
        DownloadFileBean bean = new DownloadFileBean();
        bean.packageName = pkg;
        bean.downloadUrl = base + name;
        bean.filePath = apk.getPath();
        bean.state = 3;
        // The app, id 102, carries 10 install points that are not yet claimed (scoreStatus 0); the
        // tests later read the status as 1 when recorded and 2 when claimed.
        bean.downloadFrom = "{\"downloadType\":3,\"hasScore\":10,\"scoreStatus\":0,\"app_id\":102}";
        DownloadDataManager.insertDownloadFile(app, bean);
        FileHashCache.getInstance().indexFile(apk.getPath());
        String hash = Md5Utils.digestFile(apk);
        // Hash indexing finishes in the background, so this waits until the file's hash resolves
        // to a path before the package is installed.
        waitFor(() -> !FileHashCache.getInstance().getPathByHash(hash).isEmpty());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        // The package is registered with its sourceDir and label, which give the receiver the
        // installed file and the app name used in its toasts.
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    private void receive(String action, String pkg) {
        // Calls the receiver directly with a package: uri, the form the system uses for package
        // broadcasts.
        new PackageChangeReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    }

    @Test
    public void packageAddedClaimsThePointsForASignedInUserAndDeletesTheApk() throws Exception {
        File apk = installedFromDownload("com.example.blocks", "blocks.apk", "方块消除");
        // Both a user id and a login token are set, so the points go to the account instead of
        // being held.
        UserManager.getInstance().setUserId("1001");
        UserManager.getInstance().onLoginSuccess("token-1001");

        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.blocks");
        // Both toasts come from background work, so the test waits for them before checking state.
        waitFor(() -> ShadowToast.showedToast("安装成功，获得10积分") && ShadowToast.showedToast("方块消除 安装包已删除"));

        // The delete toast matches the app's string resource with the label filled in.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_apk_is_delete, "方块消除")));
        assertFalse(apk.exists());
        // Score status 2 marks the points as claimed.
        assertEquals(2, DownloadFileDao.getScoreStatus(app, base + "blocks.apk"));
        JSONObject user = TestMarketApplication.server().store().getJSONArray("users").getJSONObject(0);
        // The server's first user, "1001", now holds 130 points, which includes the 10 awarded by
        // this install.
        assertEquals("1001 130", user.get("user_id") + " " + user.get("_points"));
        // The installed-app cache also learns of the new package.
        assertTrue(InstalledAppCache.getInstance().hasApp("com.example.blocks"));
    }

    @Test
    public void signedOutThePointsWaitAndTheApkStaysWhenSoSetThenRemovalForgetsTheApp() throws Exception {
        File apk = installedFromDownload("com.example.star", "star.apk", "星际远征");
        // Turns off deleting the apk after install, using commit so the value is written before
        // the receiver reads it.
        app.getSharedPreferences("UserInstallConfig", Context.MODE_PRIVATE).edit().putBoolean("delete_apk", false).commit();

        receive(Intent.ACTION_PACKAGE_ADDED, "com.example.star");
        waitFor(() -> ShadowToast.showedToast("积分已记录，您登录后积分将会自动发放到您的账号中~"));
        // The condition never holds, so this waits the full 300 to give any background deletion
        // time to run before the apk is checked.
        waitFor(() -> false, 300);

        // Status 1 means the points are recorded for the signed-out user and wait for a login.
        assertEquals(1, DownloadFileDao.getScoreStatus(app, base + "star.apk"));
        assertTrue(apk.exists());
        assertTrue(ApkInstallManager.getInstance().isPackageInstalled("com.example.star"));

        // The package is removed from the package manager first, so the removal broadcast finds
        // the app really gone.
        shadowOf(app.getPackageManager()).removePackage("com.example.star");
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.star");
        assertFalse(ApkInstallManager.getInstance().isPackageInstalled("com.example.star"));
    }

    @Test
    public void connectivityResumesInterruptedDownloadsOnlyWhenOnline() throws Exception {
        File apk = new File(ApkPathUtils.getApkPath(app, "com.example.dragon", "5.0", 0));
        byte[] all = DownloadFlowTest.served("dragon.apk");
        // Only the first 20000 bytes are on disk, matching currentBytes, so finishing the download
        // must fetch the rest.
        Files.write(apk.toPath(), java.util.Arrays.copyOf(all, 20000));
        DownloadFileBean bean = new DownloadFileBean();
        bean.title = "龙之传说";
        bean.packageName = "com.example.dragon";
        bean.downloadUrl = base + "dragon.apk";
        bean.filePath = apk.getPath();
        bean.totalBytes = all.length;
        bean.currentBytes = 20000;
        // State 5 marks the record as the interrupted download the receiver is expected to resume.
        bean.state = 5;
        DownloadDataManager.insertDownloadFile(app, bean);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Keeps the active network so it can be restored after the test sets none.
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        new DownloadResumeReceiver().onReceive(app, change);
        // With no active network the receiver starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        cm.setActiveNetworkInfo(network);
        new DownloadResumeReceiver().onReceive(app, change);
        // Runs the started service intents so the download actually proceeds.
        DownloadFlowTest.runServiceIntents();
        waitFor(() -> DownloadDataManager.getDownloadFile(app, bean.downloadUrl).state == 3);
        assertEquals(3, DownloadDataManager.getDownloadFile(app, bean.downloadUrl).state);
        // The file ends up identical to what the server serves, so the resume continued correctly
        // after byte 20000.
        assertArrayEquals(all, Files.readAllBytes(apk.toPath()));
    }
}
