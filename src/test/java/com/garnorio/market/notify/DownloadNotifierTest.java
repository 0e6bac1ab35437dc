/*
 * Registers one listener on the shared download notifier and records each callback as text. A
 * single string comparison then proves that added, changed and failed events arrive in the order
 * sent and carry the right values.
 */
package com.garnorio.market.notify;

import static org.junit.Assert.assertEquals;

import com.garnorio.market.network.download.DownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    @Test
    public void listenersHearAddedChangedAndFailedDownloads() {
        final StringBuilder events = new StringBuilder();
        DownloadNotifier.getInstance().addObserver(new DownloadNotifier.DownloadListener() {
            @Override
            public void onDownloadAdded(DownloadFileBean bean) {
                // Each event appends a tagged entry ending in ';', so a missing, duplicated or
                // reordered call changes the final string.
                events.append("added:").append(bean.downloadUrl).append(';');
            }

            @Override
            public void onDownloadChanged(DownloadFileBean bean) {
                events.append("changed:").append(bean.state).append(';');
            }

            @Override
            public void onDownloadFailed(String url) {
                events.append("failed:").append(url).append(';');
            }
        });
        DownloadFileBean bean = new DownloadFileBean();
        bean.downloadUrl = "http://a/x.apk";
        DownloadNotifier.getInstance().notifyDownloadAdded(bean);
        // The state is set on the same bean before the changed event is sent, so "changed:3" shows
        // that the listener sees the bean as it is at notify time.
        bean.state = 3;
        DownloadNotifier.getInstance().notifyDownloadChanged(bean);
        // A failure carries only the url, not a bean.
        DownloadNotifier.getInstance().notifyDownloadFailed("http://a/y.apk");
        assertEquals("added:http://a/x.apk;changed:3;failed:http://a/y.apk;", events.toString());
    }
}
