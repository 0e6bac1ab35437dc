/*
 * Lifecycle events of one VideoUploadTask, from preparation through video upload, cover upload and
 * posting to completion, plus error, pause, resume, cancel, delete and removal. Every method
 * receives the task, so one listener can serve several tasks.
 */
package com.garnorio.market.network.upload.callback;

import com.garnorio.market.network.task.VideoUploadTask;

/**
 * 视频帖上传任务的事件，由VideoUploadTask发出，UploadManager转发到主线程
 */
public interface VideoUploadCallback {

    // 准备中（计算md5、分片）
    void onReady(VideoUploadTask task);

    // 开始上传视频
    void onStart(VideoUploadTask task);

    // 上传进度，见taskInfo.progress
    void onProgress(VideoUploadTask task);

    // 视频上传完成
    void onUploadComplete(VideoUploadTask task);

    // 开始上传封面
    void onThumbStart(VideoUploadTask task);

    // 开始发帖
    void onPostStart(VideoUploadTask task);

    // 全部完成
    void onComplete(VideoUploadTask task);

    void onError(VideoUploadTask task);

    void onPause(VideoUploadTask task);

    void onResume(VideoUploadTask task);

    void onCancel(VideoUploadTask task);

    void onDelete(VideoUploadTask task);

    /**
     * 任务停止
     *
     * @param remove true表示任务已删除
     */
    void onRemove(VideoUploadTask task, boolean remove);
}
