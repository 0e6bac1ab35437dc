package com.garnorio.market.network.archive;

public abstract interface ArchiveListener
{
    /**
     * Called with the download URL before every other callback. Only listeners that return true
     * receive the event.
     */
    public abstract boolean accepts(String paramString);

    public abstract void onArchiveReady(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadComplete(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadError(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadPaused(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadCancelled(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadProgress(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadStart(ArchiveFileBean paramArchiveFileBean);

    public abstract void onDownloadWait(ArchiveFileBean paramArchiveFileBean);
}
