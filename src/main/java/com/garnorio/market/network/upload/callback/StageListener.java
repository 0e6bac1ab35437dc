/*
 * Stage events: notifyStart sends onStart, and a run ends with onSuccess, onFailure or onStop from
 * the matching UploadStage notify method.
 */
package com.garnorio.market.network.upload.callback;

/**
 * 上传阶段（分片、上传、封面、发帖）的回调
 */
public interface StageListener {

    void onStart();

    void onFailure(String info);

    void onSuccess();

    /**
     * @param finished true表示任务被删除，false表示暂停
     */
    void onStop(boolean finished);
}
