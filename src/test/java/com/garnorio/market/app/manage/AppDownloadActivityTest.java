/*
 * Drives the download manager end to end: it opens the manager from the Discover screen's download
 * icon, starts two downloads while the workers are held, and reads each row's title and button
 * label to follow the pause, pause-all, continue, install and cancel actions. The held workers
 * keep both downloads in progress while the first labels are read. Releasing them in the finally
 * block lets the later steps run without the hold. The labels and button helpers both read the
 * manager field, so they may only be called after the manager has been built.
 */
package com.garnorio.market.app.manage;

import static com.garnorio.market.TestUtils.texts;
import static com.garnorio.market.TestUtils.waitFor;
import static com.garnorio.market.network.download.DownloadFlowTest.detail;
import static com.garnorio.market.network.download.DownloadFlowTest.holdWorkers;
import static com.garnorio.market.network.download.DownloadFlowTest.runServiceIntents;
import static com.garnorio.market.network.download.DownloadFlowTest.served;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.app.MainActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.discover.DiscoverFragment;
import com.garnorio.market.network.download.AppDownloader;
import com.yxxinglin.xzid152422.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/** The download manager: opened from Discover's 下载, it lists the downloads and pauses, continues, installs and cancels them. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadActivityTest {

    /**
     * Robolectric's application; its shadow records the activities that were started instead of
     * launching them, which is how the manager's intent is captured.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only once the captured intent has been used to build the activity; labels() and button()
     * read it and fail before then.
     */
    private AppDownloadActivity manager;

    @Test
    public void listsDownloads_pausesOneAndAll_continuesInstallsAndCancels() throws Exception {
        // The download icon lives in the Discover fragment's action bar, so the loop clicks it
        // only on that fragment among the attached ones.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) f.getView().findViewById(R.id.layout_actionbar_home_search_download).performClick();
        }
        // The click only records the start request; the manager is built from this same intent
        // further down so it gets whatever extras the click put on it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDownloadActivity.class.getName(), open.getComponent().getClassName());

        EntitySimpleAppInfoBean star = detail("com.example.star"), blocks = detail("com.example.blocks");
        // The latch is counted down in the finally block, so the held downloads are freed even
        // when an assertion inside the try fails.
        CountDownLatch release = holdWorkers();
        try {
            new AppDownloader(app, star).startDownload();
            new AppDownloader(app, blocks).startDownload();
            // The downloaders' requests are delivered before the manager is built, so both rows
            // exist when it first lists the downloads.
            runServiceIntents();
            manager = Robolectric.buildActivity(AppDownloadActivity.class, open).setup().get();
            // labels() returns a TreeMap, so rows come out sorted by title whatever their screen
            // order. Here 方 (U+65B9) sorts before 星 (U+661F), which fixes the expected string.
            assertEquals("{方块消除_1.3=暂停, 星际远征_2.1=暂停}", labels().toString());
            // Pressing one row's button pauses only that row: its label turns from 暂停 to 继续 while
            // the other row keeps 暂停.
            button("星际远征_2.1", R.id.item_game_list_download).performClick();
            runServiceIntents();
            // The state change comes back asynchronously after the service runs, so the check
            // polls instead of asserting once.
            assertTrue(waitFor(() -> "{方块消除_1.3=暂停, 星际远征_2.1=继续}".equals(labels().toString())));
            // Pause-all is an action view in the options menu rather than a plain menu item, so
            // its view is clicked directly.
            shadowOf(manager).getOptionsMenu().findItem(R.id.action_menu_pause_all).getActionView().performClick();
            runServiceIntents();
            assertTrue(waitFor(() -> "{方块消除_1.3=继续, 星际远征_2.1=继续}".equals(labels().toString())));
        } finally {
            release.countDown();
        }
        // No file is left at the star's path after the pause, so the continue step below writes
        // the partial file itself.
        assertFalse(new File(star.mFilePath).exists());

        // 继续：从已写入的位置接着下载，完成后安装
        byte[] all = served("star.apk");
        // The first 10000 served bytes stand on disk. Continuing must fetch only the rest and
        // append it, and the byte-for-byte comparison below proves the two parts joined correctly.
        Files.write(new File(star.mFilePath).toPath(), Arrays.copyOf(all, 10000));
        button("星际远征_2.1", R.id.item_game_list_download).performClick();
        runServiceIntents();
        assertTrue(waitFor(() -> "{方块消除_1.3=继续, 星际远征_2.1=安装}".equals(labels().toString())));
        assertArrayEquals(all, Files.readAllBytes(new File(star.mFilePath).toPath()));
        // Earlier starts are cleared so the next read sees only the intent that the 安装 click
        // fires.
        shadowOf(app).clearNextStartedActivities();
        button("星际远征_2.1", R.id.item_game_list_download).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // 取消：行和文件都没了
        Files.write(new File(blocks.mFilePath).toPath(), new byte[100]);
        button("方块消除_1.3", R.id.item_game_list_cancel).performClick();
        runServiceIntents();
        assertTrue(waitFor(() -> "{星际远征_2.1=安装}".equals(labels().toString())));
        assertFalse(new File(blocks.mFilePath).exists());
    }

    /** Each row's title and button label. */
    private Map<String, String> labels() {
        View list = manager.findViewById(R.id.layout_framelayout);
        List<String> titles = texts(manager, list, R.id.item_game_list_title), buttons = texts(manager, list, R.id.item_game_list_download);
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < titles.size(); i++) {
            rows.put(titles.get(i), buttons.get(i));
        }
        return rows;
    }

    /**
     * Scans the rows with no upper bound until the title matches, so callers must pass a title
     * that is currently listed.
     */
    private View button(String title, int id) {
        // The rows are the children of the first child of layout_framelayout, the same container
        // that labels() reads.
        ViewGroup rows = (ViewGroup) ((ViewGroup) manager.findViewById(R.id.layout_framelayout)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_game_list_title)).getText().toString())) {
                return rows.getChildAt(i).findViewById(id);
            }
        }
    }
}
