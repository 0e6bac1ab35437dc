/*
 * One upload stage that sends a video file either in chunks or whole through the Qiniu
 * UploadManager, reporting the outcome with UploadStage's notify methods. In chunk mode, execute
 * queues a ChunkUploadTask on TaskQueue, and results return through uploadListener. In whole-file
 * mode, it builds UploadOptions, a FileRecorder and a key generator, then maps the completion
 * status to success, cancel or a failure message. The token is read from the entry
 * VideoUploadToken saved under uploadKey, so that entry must exist before execute runs.
 */
package com.garnorio.market.network.upload;

import android.content.Context;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.network.upload2.TaskQueue;
import com.garnorio.market.network.upload.callback.StageAction;
import com.garnorio.market.network.upload2.ProgressListener;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.network.upload.callback.UploadFileCallback;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.post.ChunkUploadTask;
import com.garnorio.market.network.post.VideoUploadToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class FileUploadTask extends UploadStage {
    // 文件的路径
    private String filePath;
    // 要上传的文件
    private File file;
    // 上传的唯一key
    private String uploadKey;
    // 上传队列
    private List<ChunkInfo> mediaItems;
    // 断点续传标识
    private List<Boolean> resumeFlags;
    // 断点上传功能
    private ChunkUploadTask chunkUpload = null;

    /**
     * The File object is created from the path here, but the file's existence is not checked until
     * the upload runs.
     */
    public FileUploadTask(VideoUploadTask task, Context context, String token, String filePath,
                          List<ChunkInfo> mediaItems, List<Boolean> flags, String uploadKey,
                          StageListener stageListener, ProgressListener progressListener) {
        super(task, context, token, stageListener, progressListener);
        this.resumeFlags = flags;
        this.filePath = filePath;
        file = new File(this.filePath);
        this.mediaItems = mediaItems;
        this.uploadKey = uploadKey;
    }

    @Override
    public void execute() {
        // Start is reported before either branch, including the whole-file case that succeeds
        // without uploading.
        notifyStart();
        if (task.isChunkMode()) {
            // The chunk task gets the file, the chunk list, the resume flags and uploadListener,
            // and all later notifications come through that listener.
            chunkUpload = new ChunkUploadTask(context, file, mediaItems, resumeFlags, uploadListener);
            TaskQueue.getInstance().addTask(chunkUpload);
        } else {
            // A file the server already holds is reported as success without uploading anything.
            if (task.hasExistedKey()) {
                notifySuccess();
                return;
            }
            // The object key is the task's prefix plus uploadKey. With prefix "video/" and key
            // "ab12", for example, the key is "video/ab12".
            String objectKey = task.getKeyPrefix() + uploadKey;
            // 构造配置信息
            try {
                // The progress handler turns a 0 to 1 fraction into whole percent of 100. For
                // example, 0.375 becomes 37, because the int cast truncates.
                UploadOptions uploadOptions = new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                notifyProgress((int) (percent * 100), 100, true);
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The cancellation signal consults this stage's own cancelled state, so
                        // calling cancel stops the upload from inside the library.
                        return FileUploadTask.this.isCancelled();
                    }
                });

                // The recorder keeps resume records in getRecorderDir, and the key generator names
                // each record by uploadKey alone. The same key therefore resumes the same record
                // whatever the file name.
                FileRecorder fileRecorder = new FileRecorder(getRecorderDir(context));

                KeyGenerator keyGenerator = new KeyGenerator() {
                    @Override
                    public String gen(String key, File file) {
                        return uploadKey;
                    }
                };
                Configuration configuration = qiniuConfig()
                        .recorder(fileRecorder, keyGenerator).build();

                //设置向服务器上传
                UploadManager uploadManager = new UploadManager(configuration);

                // If VideoUploadToken has saved no token for uploadKey, this is an empty string.
                String token = VideoUploadToken.getToken(context, uploadKey);

                uploadManager.put(filePath, objectKey, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                // A null ResponseInfo is treated as an unknown failure.
                                if (info == null) {
                                    notifyFail("上传失败,原因未知");
                                    return;
                                }
                                // Status codes are checked before the other tests and the first
                                // match decides. Any other status is reported as a failure.
                                if (-6 == info.statusCode) {
                                    notifyFail("上传失败,文件长度为0");
                                } else if (-5 == info.statusCode) {
                                    notifyFail("上传失败,验证非法上传");
                                } else if (-4 == info.statusCode) {
                                    notifyFail("上传失败,参数无效");
                                } else if (-3 == info.statusCode) {
                                    notifyFail("上传失败,文件不存在");
                                } else if (-2 == info.statusCode) {
                                    // Status -2 is reported as a cancellation, not a failure.
                                    notifyCancel();
                                } else if (info.isNetworkBroken()) {
                                    notifyFail("网络信息不佳,上传失败");
                                } else if (info.isServerError()) {
                                    notifyFail("无法连接服务器,上传失败");
                                } else if (info.isNotQiniu()) {
                                    notifyFail("服务器验证失败,上传失败");
                                } else if (info.isOK()) {
                                    notifySuccess();
                                } else {
                                    notifyFail("上传失败,原因未知");
                                }
                            }
                        }, uploadOptions);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while setting up the upload is reported as an unknown failure.
                notifyFail("上传失败,原因未知");
            }
        }
    }


    @Override
    public void cancel(StageAction item, boolean finished) {
        super.cancel(item, finished);
        this.task.setReady(false);
        if (this.task.isChunkMode()) {
            if (chunkUpload != null) {
                chunkUpload.setTaskCallback(null);
            }
            notifyCancel();
        }
    }

    /**
     * Returns the list held by this stage, the same one given to the chunk task.
     */
    public List<ChunkInfo> getMediaItems() {
        return mediaItems;
    }

    /**
     * 分片上传的回调
     */
    private UploadFileCallback uploadListener = new UploadFileCallback() {
        // Every chunk failure is reported with the same message, whatever path or error arrives.
        @Override
        public void onFailure(String path, Object t) {
            notifyFail("网络错误");
        }

        @Override
        public void onSuccess(String path, String key, String eTag) {
            // If a chunk upload completes after cancel, it is reported as a cancellation instead
            // of a success.
            if (cancelled) {
                notifyCancel();
                return;
            }
            notifySuccess();
        }

        @Override
        public void onStart(String path) {
        }

        @Override
        public void onProgress(String url, long uploadedBytes, long totalBytes, boolean unknown) {
            // Byte counts and the unknown-length flag are passed through without conversion.
            notifyProgress(uploadedBytes, totalBytes, unknown);
        }
    };
}
