/*
 * Declares the callbacks for the download lifecycle. contains lets an implementation choose which
 * download URLs it hears about, and DownloadDataManager checks it before each forwarded call.
 */
package com.garnorio.market.network.download;

/**
 * APK下载事件的监听
 */
public interface DownloadListener {

    void onDownloadWait(DownloadFileBean bean);

    void onDownloadStart(DownloadFileBean bean);

    void onDownloadProgress(DownloadFileBean bean);

    void onDownloadEnd(DownloadFileBean bean);

    void onDownloadFailed(DownloadFileBean bean, String reason);

    void onDownloadPaused(DownloadFileBean bean);

    void onDownloadCanceled(DownloadFileBean bean);

    /**
     * 是否接收该下载地址的事件
     */
    boolean contains(String url);
}
