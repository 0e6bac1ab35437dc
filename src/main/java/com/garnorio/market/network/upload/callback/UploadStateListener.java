/*
 * Events of a batch file upload followed by a submit; onProgress counts finished files, not bytes.
 */
package com.garnorio.market.network.upload.callback;

/**
 * 多文件上传并提交的回调
 */
public interface UploadStateListener {

    void onStart();

    /**
     * @param done  已上传的文件数
     * @param total 文件总数
     */
    void onProgress(int done, int total);

    void onComplete();

    void onError(String msg);

    void onSuccess(Object data);
}
