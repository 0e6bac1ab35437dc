package com.garnorio.market.network.upload.callback;

import com.garnorio.market.network.task.DownloadTask;

/**
 * 视频帖上传任务的事件，由DownloadTask发出，UploadManager转发到主线程
 */
public interface DownloadCallback {

    // 准备中（计算md5、分片）
    void onReady(DownloadTask task);

    // 开始上传视频
    void onStart(DownloadTask task);

    // 上传进度，见taskInfo.progress
    void onProgress(DownloadTask task);

    // 视频上传完成
    void onUploadComplete(DownloadTask task);

    // 开始上传封面
    void onThumbStart(DownloadTask task);

    // 开始发帖
    void onPostStart(DownloadTask task);

    // 全部完成
    void onComplete(DownloadTask task);

    void onError(DownloadTask task);

    void onPause(DownloadTask task);

    void onResume(DownloadTask task);

    void onCancel(DownloadTask task);

    void onDelete(DownloadTask task);

    /**
     * 任务停止
     *
     * @param remove true表示任务已删除
     */
    void onRemove(DownloadTask task, boolean remove);
}
