/*
 * First stage of a video upload: works out which chunks still have to be sent. In chunk mode it
 * reads each ChunkInfo's resId and reports success at once, with no network call. Otherwise it
 * marks every chunk as not uploaded and asks VideoUploadToken for a token. It then stores the key
 * prefix, and whether the server already holds the file, on the task before it reports success.
 * Results go through the UploadStage notify methods, and getChunkStates is read afterwards; its
 * entries match the chunks list index by index.
 */
package com.garnorio.market.network.upload;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.settings.UploadTokenBean;
import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.post.VideoUploadToken;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.utils.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一阶段：分片模式下找出已上传过的分片；七牛模式下获取视频的上传凭证
 */
public class SliceTask extends UploadStage {

    /**
     * Chunks of the file in order; chunkStates uses the same index for each chunk.
     */
    private List<ChunkInfo> chunks;
    private String fileMd5;
    // 每个分片是否已上传
    private List<Boolean> chunkStates = new ArrayList<>();

    public SliceTask(VideoUploadTask task, Context context, String token, List<ChunkInfo> chunks, String fileMd5,
                     StageListener listener) {
        super(task, context, token, listener);
        this.chunks = chunks;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void execute() {
        notifyStart();
        // Cleared so a restarted stage does not add a second set of states after the first;
        // without it the list would grow to twice the size of chunks.
        chunkStates.clear();
        if (task.isChunkMode()) {
            // 数据库中有res_id的分片已上传过，res_id即分片地址
            for (ChunkInfo chunk : chunks) {
                // A chunk with a non-empty resId counts as sent, e.g. three chunks whose resIds
                // are set, empty, set give states true, false, true.
                boolean uploaded = !TextUtils.isEmpty(chunk.resId);
                if (uploaded) {
                    // Copies resId into url so an already-sent chunk carries its address the same
                    // way a freshly uploaded one does.
                    chunk.url = chunk.resId;
                }
                chunkStates.add(uploaded);
            }
            // Chunk mode finishes inside execute, so listeners get onStart and onSuccess before
            // execute returns.
            notifySuccess();
            return;
        }
        // Outside chunk mode every chunk is reported as not uploaded; the token reply decides the
        // rest.
        for (int i = 0; i < chunks.size(); i++) {
            chunkStates.add(false);
        }
        new VideoUploadToken(context, fileMd5, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                // cancel only sets the flag, so the pending request is left to finish and a stop
                // is reported here instead of the result.
                if (cancelled) {
                    notifyCancel();
                    return;
                }
                // The callback data is taken to be an ApiResult whose second field holds the
                // UploadTokenBean.
                UploadTokenBean bean = (UploadTokenBean) ((ApiResult) data).second;
                // 上传的key为 keyPrefix + 文件md5；服务器已有该文件时跳过上传
                task.setKeyPrefix(bean.keyPrefix);
                task.setHasExistedKey(bean.hasExistedKey);
                SliceTask.this.notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (cancelled) {
                    notifyCancel();
                    return;
                }
                // The server message is passed to the stage listener unchanged.
                notifyFail(msg);
            }
        }).requestData();
    }

    public List<Boolean> getChunkStates() {
        return chunkStates;
    }
}
