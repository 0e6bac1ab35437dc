/*
 * Stores archive download records through ArchiveDownloadManager and reads them back by download
 * URL. Each record carries a total size and a version above int range, so a truncating column
 * would fail the read-back. clearArchives is then expected to move records in status 4 and 8 to 16
 * while leaving status 2 as it is.
 */
package com.garnorio.market.db;

import static org.junit.Assert.*;

import com.garnorio.market.network.archive.ArchiveDownloadManager;
import com.garnorio.market.network.archive.ArchiveFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFileDaoTest {

    /**
     * Builds a full record; only url, status and downloadedSize vary, and totalSize 3000000000 and
     * version 1552000001000 both need a long.
     */
    private static ArchiveFileBean archive(String url, int status, long done) {
        ArchiveFileBean bean = new ArchiveFileBean();
        bean.downloadUrl = url;
        bean.title = "通关存档";
        bean.downloadedSize = done;
        bean.totalSize = 3000000000L;
        bean.status = status;
        bean.version = 1552000001000L;
        bean.saveKey = "slot1";
        bean.gameName = "王者荣耀";
        return bean;
    }

    @Test
    public void archiveRecordsAreStoredAndInterrupted() {
        ArchiveDownloadManager manager = ArchiveDownloadManager.getInstance();
        manager.saveArchive(archive("s1", 4, 0));
        manager.saveArchive(archive("s2", 8, 0));
        manager.saveArchive(archive("s3", 2, 100));
        // Saving s3 a second time must win: findArchive returns downloadedSize 2000, not 100.
        manager.saveArchive(archive("s3", 2, 2000));

        ArchiveFileBean back = manager.findArchive("s1");
        assertEquals(3000000000L, back.totalSize);
        assertEquals(1552000001000L, back.version);
        assertEquals("slot1", back.saveKey);
        assertEquals("王者荣耀", back.gameName);
        // An unknown URL still returns a bean, with a null downloadUrl, rather than null itself.
        assertNull(manager.findArchive("none").downloadUrl);
        assertEquals(2000, manager.findArchive("s3").downloadedSize);

        manager.clearArchives();
        // After clearArchives, statuses 4 and 8 both read 16 and status 2 stays 2.
        assertEquals(16, manager.findArchive("s1").status);
        assertEquals(16, manager.findArchive("s2").status);
        assertEquals(2, manager.findArchive("s3").status);
    }
}
