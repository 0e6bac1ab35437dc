/*
 * Third stage of a video upload: sends the cover image at coverPath through ImageUploadRequest and
 * keeps the returned URL. Start and progress events of the file upload are ignored. Only success
 * or failure ends the stage, and a cancel requested in the meantime turns either outcome into a
 * stop.
 */
package com.garnorio.market.network.upload;

import android.content.Context;

import com.garnorio.market.network.post.ImageUploadRequest;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.network.upload.callback.UploadFileCallback;

/**
 * 第三阶段：上传视频封面，getResult返回封面地址
 */
public class ThumbTask extends UploadStage {

    private String coverPath;
    /**
     * Cover URL; stays null until the upload succeeds, so getResult means something only after
     * onSuccess.
     */
    private String result;

    public ThumbTask(VideoUploadTask task, Context context, String token, String coverPath, StageListener listener) {
        super(task, context, token, listener);
        this.coverPath = coverPath;
    }

    @Override
    public void execute() {
        notifyStart();
        new ImageUploadRequest(context, coverPath, new UploadFileCallback() {
            @Override
            public void onStart(String path) {
            }

            @Override
            public void onProgress(String path, long current, long total, boolean isDone) {
            }

            @Override
            public void onSuccess(String path, String url, String key) {
                // If cancel came in during the upload, the URL is dropped and the stage reports a
                // stop instead.
                if (cancelled) {
                    notifyCancel();
                    return;
                }
                result = url;
                notifySuccess();
            }

            @Override
            public void onFailure(String path, Object msg) {
                if (cancelled) {
                    notifyCancel();
                    return;
                }
                // The upload's own error object is dropped, and listeners always get the fixed
                // message.
                notifyFail("封面上传失败");
            }
        }).execute();
    }

    public String getResult() {
        return result;
    }
}
