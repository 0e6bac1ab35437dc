/*
 * Callbacks for the stages of one archive download; accepts lets a forwarder such as
 * ArchiveDownloadManager skip listeners for URLs they don't handle.
 */
package com.garnorio.market.network.archive;

public interface ArchiveListener
{
    boolean accepts(String url);

    void onArchiveReady(ArchiveFileBean archive);

    void onDownloadComplete(ArchiveFileBean archive);

    void onDownloadError(ArchiveFileBean archive);

    void onDownloadPaused(ArchiveFileBean archive);

    void onDownloadCancelled(ArchiveFileBean archive);

    void onDownloadProgress(ArchiveFileBean archive);

    void onDownloadStart(ArchiveFileBean archive);

    void onDownloadWait(ArchiveFileBean archive);
}
