/*
 * Keeps archive download records in storage through ArchiveFileDao and relays download events to
 * registered listeners. One shared instance comes from getInstance, and init must run before
 * saveArchive, findArchive, deleteArchive or clearArchives, because each passes the Application
 * that init stores to the DAO. Being an ArchiveListener itself, the manager can be given to a
 * download task, and it forwards each event it receives to every registered listener whose accepts
 * returns true for the archive's download URL.
 */
package com.garnorio.market.network.archive;

import android.app.Application;

import com.garnorio.core.listener.ListenerManager;
import com.garnorio.market.db.ArchiveFileDao;
import com.garnorio.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDownloadManager extends ListenerManager<ArchiveListener>
        implements ArchiveListener {

    private static ArchiveDownloadManager instance;
    /**
     * Holds each URL at most once, because addWaitingUrl skips a URL already in the list.
     */
    private List<String> waitingUrls = new ArrayList<>();
    private Application application = null;

    private ArchiveDownloadManager() {
    }

    /**
     * The lock ensures that concurrent first calls create just one instance; every later call
     * still takes the lock before returning it.
     */
    public static ArchiveDownloadManager getInstance() {
        synchronized (ArchiveDownloadManager.class) {
            if (instance == null) {
                instance = new ArchiveDownloadManager();
            }
        }
        return instance;
    }

    /**
     * Stores the Application for the DAO calls. After a one-second pause on a new thread, it marks
     * stored records as interrupted through clearArchives; if the pause is interrupted, the
     * exception is printed and the marking still runs.
     */
    public void init(Application application) {
        this.application = application;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                clearArchives();
            }
        }).start();
    }

    public void addWaitingUrl(String url) {
        if (!waitingUrls.contains(url)) {
            waitingUrls.add(url);
        }
    }

    public void removeWaitingUrl(String url) {
        waitingUrls.remove(url);
    }

    @Override
    public boolean accepts(String url) {
        return true;
    }

    @Override
    public void onArchiveReady(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onArchiveReady(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadWait(ArchiveFileBean archive) {
        // This is the only event that is also logged.
        Logger.info("ArchiveDownloadManager", "onDownloadWait");
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadWait(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadStart(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadProgress(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadProgress(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadError(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadError(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadPaused(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadPaused(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadCancelled(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadCancelled(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadComplete(ArchiveFileBean archive) {
        for (int i = 0; i < listeners.size(); ++i) {
            ArchiveListener listener = listeners.get(i);
            try {
                if (listener.accepts(archive.downloadUrl)) {
                    listener.onDownloadComplete(archive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Download tasks call this from their constructor and from every notify method except
     * notifyWait, so the stored status follows the task.
     */
    public void saveArchive(ArchiveFileBean archive) {
        ArchiveFileDao.insert(application, archive);
    }

    public ArchiveFileBean findArchive(String downloadUrl) {
        // ArchiveManager reads the status of the returned record right away, so it depends on
        // getting a non-null record back.
        return ArchiveFileDao.findByUrl(application, downloadUrl);
    }

    public void deleteArchive(String downloadUrl) {
        ArchiveFileDao.deleteByUrl(application, downloadUrl);
    }

    public void clearArchives() {
        // Marks stored records as interrupted rather than removing them; init runs this once,
        // shortly after startup.
        ArchiveFileDao.markInterrupted(application);
    }

}
