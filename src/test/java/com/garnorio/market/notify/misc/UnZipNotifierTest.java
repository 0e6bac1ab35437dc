/*
 * Checks that unzip events are routed by archive path. Observers keyed to one archive get only
 * that archive's start, progress and completion, another archive's error goes only to its own
 * observer, and an archive with no observers reaches no one.
 */
package com.garnorio.market.notify.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnZipNotifierTest {

    /**
     * Turns each callback into a short tagged entry so order and arguments can be compared as one
     * string; entry and dist are not recorded.
     */
    private static UnZipNotifier.UnZipObserver recorder(final StringBuilder events) {
        return new UnZipNotifier.UnZipObserver() {
            @Override
            public void onUnZipPer(String entry) {
                events.append("per;");
            }

            @Override
            public void onUnZipProgress(String entry, int unzipedSize, int totalSize, String key) {
                events.append(unzipedSize).append('/').append(totalSize).append(' ').append(key).append(';');
            }

            @Override
            public void onUnZipComplete(String entry, String dist, String saveFolderName) {
                events.append("done ").append(saveFolderName).append(';');
            }

            @Override
            public void onUnZipError(String entry, String key) {
                events.append("error ").append(key).append(';');
            }
        };
    }

    @Test
    public void progressGoesOnlyToObserversOfThatArchive() {
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        UnZipNotifier notifier = UnZipNotifier.getInstance();
        notifier.addKeyedObserver("/sdcard/a.zip", recorder(first));
        notifier.addKeyedObserver("/sdcard/b.zip", recorder(second));

        notifier.notifyUnZipPer("/sdcard/a.zip");
        notifier.notifyUnZipProgress("/sdcard/a.zip", 50, 100, "k1");
        notifier.notifyUnZipComplete("/sdcard/a.zip", "/data/a", "saves");
        notifier.notifyUnZipError("/sdcard/b.zip", "k2");
        // No observer is keyed to c.zip, so this event must leave both recorders untouched.
        notifier.notifyUnZipProgress("/sdcard/c.zip", 1, 2, "k3");

        // Progress is written as done/total and then the key, so 50 of 100 under "k1" reads
        // "50/100 k1".
        assertEquals("per;50/100 k1;done saves;", first.toString());
        assertEquals("error k2;", second.toString());
    }
}
