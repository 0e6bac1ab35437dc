package com.garnorio.market.network.upload.task;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.settings.UploadTokenBean;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.upload.callback.UploadFileCallback;
import com.garnorio.market.network.upload.callback.UploadStateListener;
import com.garnorio.market.network.post.ImageUploadRequest;
import com.garnorio.market.network.upload.request.ResourceConfigProtocol;
import com.garnorio.market.network.upload.UploadStage;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.util.Md5Utils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs a chain of file uploads and then hands the results to a subclass's submit. start either
 * goes straight to submit, uploads directly, or first fetches a token, key prefix and URL prefix.
 * Files are then sent one at a time: each success callback starts the next index, and any failure
 * ends the chain with onError. Pairs of local path and remote URL collect in uploadedUrls, and
 * getUploadedPaths turns them into the list that submit sends. Every stage reaches the optional
 * UploadStateListener through the onStart, onProgress, onComplete, onError and onSuccess helpers.
 */
public abstract class UploadTask<T> {

    protected List<String> filePaths;

    protected UploadStateListener stateListener;

    protected Context context;

    /**
     * Keyed by local path, so duplicate paths share one entry and the progress count is the number
     * of distinct paths done.
     */
    protected HashMap<String, String> uploadedUrls;

    protected String uploadToken;

    protected String keyPrefix;

    /**
     * Chosen in the constructor from the upload config; subclasses may overwrite it in their own
     * constructors, before start reads it.
     */
    protected boolean directUpload;

    /**
     * Key of the most recently uploaded file; each later success overwrites it.
     */
    protected String lastKey;

    protected String urlPrefix;

    /**
     * When true, start skips uploading and submit gets the raw local paths.
     */
    protected boolean skipUpload;

    public UploadTask(Context context, List<String> filePaths, UploadStateListener listener) {
        uploadedUrls = new HashMap<>();
        this.context = context;
        this.filePaths = filePaths;
        this.stateListener = listener;
        this.directUpload = !ConfigLoadProtocol.isVideoUploadQiniu(context);
    }

    public boolean isDirectUpload() {
        return directUpload;
    }

    /**
     * 启动任务
     */
    public void start() {
        // With skipUpload, onStart is not sent: the listener sees onComplete, and then submit runs
        // with the local paths unchanged.
        if (skipUpload) {
            onComplete();
            submit();
        } else {
            onStart();

            if (directUpload) {
                uploadAt(0);
            } else {
                // The token path needs uploadToken, keyPrefix and urlPrefix before the first file,
                // so uploads wait for the config reply.
                fetchUploadConfig();
            }
        }
    }

    private void fetchUploadConfig() {
        ResourceConfigProtocol protocol = new ResourceConfigProtocol(context, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // result.second is cast to UploadTokenBean; the three fields it fills are read
                // later by uploadToQiniu and getUploadedPaths.
                ApiResult result = (ApiResult) data;
                uploadToken = ((UploadTokenBean) result.second).token;
                keyPrefix = ((UploadTokenBean) result.second).keyPrefix;
                urlPrefix = ((UploadTokenBean) result.second).domain;

                uploadAt(0);
            }

            @Override
            public void onFailure(int code, String failMsg) {
                super.onFailure(code, failMsg);
                UploadTask.this.onError(failMsg);
            }
        });
        protocol.requestData();
    }

    /**
     * 上传第几个文件
     *
     * @param i
     */
    private void uploadAt(int i) {
        // This is the chain's end: after the last file, or at once for an empty list, the listener
        // gets onComplete and then the subclass submits. For example, with two paths, uploadAt(0)
        // succeeds, calls uploadAt(1), which succeeds and calls uploadAt(2), which lands here.
        if (i >= filePaths.size()) {
            onComplete();
            submit();
            return;
        }

        String path = filePaths.get(i);
        if (directUpload) {
            uploadImage(path, i);
        } else {
            uploadToQiniu(path, i);
        }
    }

    /**
     * 直接上传图片模式
     *
     * @param filePath
     * @param index
     */
    private void uploadImage(final String filePath, final int index) {
        ImageUploadRequest request = new ImageUploadRequest(context, filePath, new UploadFileCallback() {
            @Override
            public void onStart(String localPath) {

            }

            @Override
            public void onProgress(String localPath, long percent, long total, boolean isComplete) {

            }

            @Override
            public void onSuccess(String localPath, String remoteUrl, String keyPart) {
                // The result is stored and the next index started only on success. onFailure below
                // does not call uploadAt, so one failed file stops the rest and submit never runs.
                uploadedUrls.put(localPath, remoteUrl);
                lastKey = keyPart;
                UploadTask.this.onProgress(uploadedUrls.size());
                uploadAt(index + 1);
            }

            @Override
            public void onFailure(String localPath, Object msg) {
                UploadTask.this.onError("图片上传失败：" + localPath);
            }
        });
        request.execute();
    }

    /**
     * 使用七牛服务模式
     *
     * @param filePath
     * @param index
     */
    private void uploadToQiniu(final String filePath, final int index) {
        try {
            UploadOptions options = new UploadOptions(null, null, false, null, null);
            FileRecorder recorder = new FileRecorder(UploadStage.getRecorderDir(context));

            File file = new File(filePath);
            String md5 = Md5Utils.digestFile(file);
            // The object key is keyPrefix plus the MD5 of the file's contents, so the same file
            // gives the same key each time.
            final String key = keyPrefix + md5;
            // The recorder's key generator returns the content MD5, so the upload records kept by
            // FileRecorder are tied to the file's contents rather than its path.
            KeyGenerator keyGenerator = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    return md5;
                }
            };
            Configuration config = UploadStage.qiniuConfig()
                    .recorder(recorder, keyGenerator)
                    .build();

            UploadManager uploadManager = new UploadManager(config);

            // 执行上传
            uploadManager.put(file, key, uploadToken, new UpCompletionHandler() {

                @Override
                public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
                    // Every branch except the OK one reports an error and stops the chain. Only the
                    // OK branch stores the url and moves on.
                    if (info == null) {
                        onError("上传失败,原因未知");
                    } else if (-6 == info.statusCode) {
                        onError("上传失败,文件长度为0");
                    } else if (-5 == info.statusCode) {
                        onError("上传失败,验证非法上传");
                    } else if (-4 == info.statusCode) {
                        onError("上传失败,参数无效");
                    } else if (-3 == info.statusCode) {
                        onError("上传失败,文件不存在");
                    } else if (-2 == info.statusCode) {
                        onError("");
                    } else if (info.isNetworkBroken()) {
                        onError("网络信息不佳,上传失败");
                    } else if (info.isServerError()) {
                        onError("无法连接服务器,上传失败");
                    } else if (info.isNotQiniu()) {
                        onError("服务器验证失败,上传失败");
                    } else if (info.isOK()) {
                        lastKey = uploadedKey;
                        // 计算图片完整url
                        String imageUrl = uploadedKey;
                        // Without a URL prefix the stored value is the bare key.
                        if (!TextUtils.isEmpty(urlPrefix)) {
                            imageUrl = urlPrefix + uploadedKey;
                        }
                        uploadedUrls.put(filePath, imageUrl);
                        UploadTask.this.onProgress(uploadedUrls.size());
                        uploadAt(index + 1);
                    } else {
                        onError("上传失败,原因未知");
                    }
                }
            }, options);
        } catch (Exception e) {
            // Any exception thrown while hashing the file or starting the upload reports an empty
            // message and ends the chain.
            e.printStackTrace();
            onError("");
        }
    }

    protected void onStart() {
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    private void onProgress(int size) {
        if (stateListener != null) {
            // total falls back to 0 when filePaths is null; with a three-path list, the first
            // success reports 1 of 3.
            int total = filePaths != null ? filePaths.size() : 0;
            stateListener.onProgress(size, total);
        }
    }

    private void onComplete() {
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    protected void onError(String msg) {
        if (stateListener != null) {
            stateListener.onError(msg);
        }
    }

    /**
     * 回调结果
     *
     * @param data
     */
    protected void onSuccess(T data) {
        if (stateListener != null) {
            stateListener.onSuccess(data);
        }
    }

    /**
     * 提交资源
     */
    public abstract void submit();

    /**
     * 将上传的图片路径处理成可供提交的路径列表
     *
     * @return
     */
    protected List<String> getUploadedPaths() {
        // A null filePaths gives null, not an empty list.
        if (filePaths == null) {
            return null;
        }
        if (skipUpload) {
            return filePaths;
        }
        // The list is built in filePaths order and holds only paths that uploaded. Stripping
        // urlPrefix + "media/" leaves a relative path: with urlPrefix "P/", "P/media/a.jpg"
        // becomes "a.jpg". URLs without that prefix are kept whole.
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            if (uploadedUrls.containsKey(filePaths.get(i))) {
                String url = uploadedUrls.get(filePaths.get(i));
                if (!TextUtils.isEmpty(urlPrefix)) {
                    String prefix = urlPrefix + "media/";
                    if (url.startsWith(prefix)) {
                        url = url.substring(prefix.length());
                    }
                }
                imageUrls.add(url);
            }
        }
        return imageUrls;
    }
}
