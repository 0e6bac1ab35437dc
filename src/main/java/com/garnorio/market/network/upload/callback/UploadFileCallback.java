/*
 * Events of one file upload, each tagged with the local path; ThumbTask acts only on onSuccess,
 * using its url, and on onFailure.
 */
package com.garnorio.market.network.upload.callback;

/**
 * 单个文件上传的回调
 */
public interface UploadFileCallback {

    void onStart(String path);

    void onProgress(String path, long current, long total, boolean isDone);

    void onSuccess(String path, String url, String key);

    void onFailure(String path, Object msg);
}
