package com.garnorio.market.network.upload2;

/**
 * desc:进度回调
 */

public interface ProgressListener {
    /**
     * 回调
     *
     * @param progress 已经下载或上传字节数
     * @param total    总字节数
     * @param isDone   是否完成
     */
    void onProgress(long progress, long total, boolean isDone);
}
