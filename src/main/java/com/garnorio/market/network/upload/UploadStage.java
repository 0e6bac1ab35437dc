/*
 * Base of every upload stage: holds the task, context, token and listeners, and tracks the
 * running, paused and cancelled flags. start resets the flags and calls the subclass execute,
 * which ends a run through notifySuccess, notifyFail or notifyCancel. apply drives pause, resume
 * and delete. On a running stage it only sets cancelled through cancel, and the subclass later
 * calls notifyCancel, which reports onStop and finishes the stored StageAction. On a stopped stage
 * apply acts at once.
 */
package com.garnorio.market.network.upload;

import android.content.Context;
import android.net.Uri;

import com.garnorio.market.network.UrlConstants;

import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.upload.callback.StageAction;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.network.upload2.ProgressListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.io.File;

/**
 * 上传任务一个阶段的基类：开始、暂停/删除、继续，结果通过StageListener回调
 */
public abstract class UploadStage {

    public VideoUploadTask task;
    public Context context;
    protected String token;
    /**
     * Set by cancel and read by subclasses in their callbacks; the base class does not interrupt
     * work itself.
     */
    public boolean cancelled;

    private StageListener stageListener;
    private ProgressListener progressListener;

    /**
     * True from start until success, failure or stop; notifyCancel does nothing while it is false.
     */
    private boolean running;
    /**
     * True only after a stop that was not a delete.
     */
    private boolean paused;
    // 本次停止是否为删除
    private boolean finished;
    // 等待停止完成的操作
    private StageAction stopItem;

    public UploadStage(VideoUploadTask task, Context context, String token, StageListener stageListener) {
        this(task, context, token, stageListener, null);
    }

    public UploadStage(VideoUploadTask task, Context context, String token, StageListener stageListener,
                                ProgressListener progressListener) {
        this.task = task;
        this.context = context;
        this.token = token;
        this.stageListener = stageListener;
        this.progressListener = progressListener;
    }

    public abstract void execute();

    public void start() {
        // Flags are reset before execute so a resumed stage does not treat its own callbacks as
        // cancelled.
        cancelled = false;
        paused = false;
        running = true;
        execute();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 运行中则停止（cancel为true时删除），已停止则继续或删除
     */
    public void apply(StageAction item, boolean cancel) {
        // A running stage cannot stop at once, so cancel records the request, and the action
        // finishes later in notifyCancel.
        if (running) {
            cancel(item, cancel);
            return;
        }
        if (item != null) {
            item.onStart();
        }
        // On a stopped stage, delete reports onStop(true) at once and resume restarts the stage;
        // either way onStart and onFinish both run before apply returns.
        if (cancel) {
            finished = true;
            notifyStop();
        } else {
            start();
        }
        if (item != null) {
            item.onFinish();
        }
    }

    /**
     * 请求停止，执行中的上传确认停止后调用notifyCancel
     */
    public void cancel(StageAction item, boolean finished) {
        if (item != null) {
            item.onStart();
        }
        // Read by notifyStop to decide whether the stop counts as a delete or a pause.
        this.finished = finished;
        // Kept so notifyCancel can call onFinish once the running work actually stops; a later
        // cancel before then replaces it.
        this.stopItem = item;
        cancelled = true;
    }

    /**
     * 上传记录的保存目录
     */
    public static String getRecorderDir(Context context) {
        File dir = new File(context.getFilesDir(), "upload_recorder");
        // The mkdirs result is ignored, and the path is returned whether the directory was just
        // made or already existed.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 七牛上传配置：正式环境由七牛选择上传域名，其他环境上传到当前根地址
     */
    public static Configuration.Builder qiniuConfig() {
        Configuration.Builder builder = new Configuration.Builder();
        // At the release API URL the builder keeps its defaults. Any other base URL sends uploads
        // to that URL's host and port, using HTTPS only when its scheme is https.
        if (!UrlConstants.releaseApiUrl.equals(UrlConstants.getBaseUrl())) {
            Uri base = Uri.parse(UrlConstants.getBaseUrl());
            builder.zone(new FixedZone(new String[]{base.getEncodedAuthority()})).useHttps("https".equals(base.getScheme()));
        }
        return builder;
    }

    protected void notifyStart() {
        if (stageListener != null) {
            stageListener.onStart();
        }
    }

    protected void notifySuccess() {
        running = false;
        if (stageListener != null) {
            stageListener.onSuccess();
        }
    }

    protected void notifyFail(String msg) {
        running = false;
        if (stageListener != null) {
            stageListener.onFailure(msg);
        }
    }

    protected void notifyCancel() {
        // Returns before touching stopItem when the stage already ended, so a late callback after
        // success, failure or an earlier stop reports nothing.
        if (!running) {
            return;
        }
        notifyStop();
        // The action is cleared before onFinish runs, so a cancel issued from inside onFinish is
        // not overwritten.
        StageAction item = stopItem;
        stopItem = null;
        if (item != null) {
            item.onFinish();
        }
    }

    protected void notifyProgress(long current, long total, boolean isDone) {
        if (progressListener != null) {
            progressListener.onProgress(current, total, isDone);
        }
    }

    private void notifyStop() {
        running = false;
        // A delete leaves paused false; a pause sets it true.
        paused = !finished;
        if (stageListener != null) {
            stageListener.onStop(finished);
        }
    }
}
