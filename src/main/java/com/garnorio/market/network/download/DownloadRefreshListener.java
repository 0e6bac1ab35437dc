/*
 * Adapts one Runnable to the whole DownloadListener interface. Every event runs it on the thread
 * that delivers the event, and contains accepts every URL.
 */
package com.garnorio.market.network.download;

/**
 * 下载事件监听：每个下载事件都执行同一个刷新，用于跟随下载状态的界面
 */
public class DownloadRefreshListener implements DownloadListener {

    private final Runnable refresh;

    public DownloadRefreshListener(Runnable refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onDownloadWait(DownloadFileBean bean) {
        // Any view work inside refresh must post to the UI thread itself if events arrive from
        // other threads.
        refresh.run();
    }

    @Override
    public void onDownloadStart(DownloadFileBean bean) {
        refresh.run();
    }

    @Override
    public void onDownloadProgress(DownloadFileBean bean) {
        refresh.run();
    }

    @Override
    public void onDownloadEnd(DownloadFileBean bean) {
        refresh.run();
    }

    @Override
    public void onDownloadFailed(DownloadFileBean bean, String reason) {
        refresh.run();
    }

    @Override
    public void onDownloadPaused(DownloadFileBean bean) {
        refresh.run();
    }

    @Override
    public void onDownloadCanceled(DownloadFileBean bean) {
        refresh.run();
    }

    @Override
    public boolean contains(String url) {
        // Accepting every URL means the refresh fires on each progress event of any download, not
        // just one item's.
        return true;
    }
}
