/*
 * Checks that FileHashCache indexes a file in the background and then returns its path for its MD5
 * hash.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileHashCacheTest {

    @Test
    public void indexedFileIsFoundByItsHash() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "indexed.txt");
        // The time in the content makes the hash unique to this run, so no file indexed earlier
        // can match it.
        FileUtils.writeTextFile(file.getPath(), "content " + System.nanoTime());
        String hash = Md5Utils.digestFile(file);
        FileHashCache cache = FileHashCache.getInstance();

        cache.indexFile(file.getPath());
        // Indexing is asynchronous, so the test polls every 20 ms for up to 5 s.
        long deadline = System.currentTimeMillis() + 5000;
        while (cache.getPathByHash(hash).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertEquals(file.getPath(), cache.getPathByHash(hash));
        // A hash with no indexed file and a null hash both give an empty string rather than null.
        assertEquals("", cache.getPathByHash("00000000000000000000000000000000"));
        assertEquals("", cache.getPathByHash(null));
    }
}
