/*
 * Round-trips text through FileUtils write, read and copy.
 */
package com.garnorio.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void writeReadAndCopyRoundTrip() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File src = new File(dir, "src.txt");
        File dst = new File(dir, "dst.txt");

        assertTrue(FileUtils.writeTextFile(src.getPath(), "first\nsecond"));
        // Reading drops line breaks, so "first\nsecond" reads back as "firstsecond".
        assertEquals("firstsecond", FileUtils.readFileText(src.getPath()));
        // copyFile reports success with true.
        assertTrue(FileUtils.copyFile(src, dst));
        assertEquals("firstsecond", FileUtils.readFileText(dst.getPath()));
    }
}
