/*
 * Callback pair that UploadStage.apply and cancel use to mark the start and end of one pause,
 * resume or delete.
 */
package com.garnorio.market.network.upload.callback;

/**
 * 对上传阶段的一次操作（暂停、继续、删除）：开始时回调onStart，操作结束时回调onFinish
 */
public interface StageAction {

    void onStart();

    void onFinish();
}
