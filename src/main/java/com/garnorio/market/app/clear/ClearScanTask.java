/*
 * Base for cleaning scans run as AsyncTask jobs. Subclasses do their work in doInBackground and
 * report through the notify methods, each of which calls the matching callback method only when
 * CheckUtils.isValid accepts the callback.
 */
package com.garnorio.market.app.clear;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * 清理扫描任务
 */

public abstract class ClearScanTask extends AsyncTask<Void, Void, Void> {
    private ClearCallback callback;
    /**
     * Starts true and is cleared by stop; subclasses poll isStopped to end their work early.
     */
    protected boolean running;

    public ClearScanTask(ClearCallback callback) {
        this.callback = callback;
        this.running = true;
    }

    public boolean isStopped() {
        return !this.running;
    }

    public void stop() {
        this.running = false;
    }

    private ClearCallback getCallback() {
        return this.callback;
    }

    /**
     * Runs on whatever thread the subclass calls it from, with no switch to the main thread.
     */
    protected void notifyItemFound(ClearItem item) {
        ClearCallback callback = this.getCallback();
        if (com.garnorio.core.utils.CheckUtils.isValid(callback)) {
            callback.onItemFound(item);
        }

    }

    protected void notifyStart() {
        ClearCallback callback = this.getCallback();
        if (com.garnorio.core.utils.CheckUtils.isValid(callback)) {
            callback.onScanStart();
        }

    }

    protected void notifyFinished(ArrayList<ClearItem> result) {
        ClearCallback callback = this.getCallback();
        if (com.garnorio.core.utils.CheckUtils.isValid(callback)) {
            callback.onScanFinished(result);
        }

    }
}
