/*
 * A singleton broadcaster of download events to DownloadListener observers. Each notify method
 * walks the inherited mObservers list in registration order up to the size taken at the start. It
 * catches and logs each observer's exception, so one failing listener does not stop the others.
 * Added and changed events carry the DownloadFileBean, while a failure carries only the download
 * URL.
 */
package com.garnorio.market.notify;

import com.garnorio.core.observer.ObserverManager;
import com.garnorio.market.network.download.DownloadFileBean;

/**
 * 下载通知类
 */
public class DownloadNotifier extends ObserverManager<DownloadNotifier.DownloadListener> {

    // 实例
    private static DownloadNotifier INSTANCE;

    public static DownloadNotifier getInstance() {
        synchronized (DownloadNotifier.class) {
            if (INSTANCE == null)
                INSTANCE = new DownloadNotifier();
        }
        return INSTANCE;
    }

    /**
     * Sent once for a new task, with its bean.
     */
    public void notifyDownloadAdded(DownloadFileBean bean) {
        if (mObservers != null) {
            int size = mObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    mObservers.get(i).onDownloadAdded(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sent for progress or state updates of an existing task.
     */
    public void notifyDownloadChanged(DownloadFileBean bean) {
        if (mObservers != null) {
            int size = mObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    mObservers.get(i).onDownloadChanged(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the URL is passed, so listeners must match the failure against their own records by
     * URL.
     */
    public void notifyDownloadFailed(String url) {
        if (mObservers != null) {
            int size = mObservers.size();
            for (int i = 0; i < size; i++) {
                try {
                    mObservers.get(i).onDownloadFailed(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implementations receive all three events for every download; this class does no filtering by
     * task.
     */
    public interface DownloadListener {

        void onDownloadAdded(DownloadFileBean bean);

        void onDownloadChanged(DownloadFileBean bean);

        void onDownloadFailed(String url);
    }
}
