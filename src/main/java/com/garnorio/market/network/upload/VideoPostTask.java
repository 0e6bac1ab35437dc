/*
 * The final stage, which submits the video post once the media are uploaded. In chunk mode it
 * joins the URLs of all uploaded chunks with commas, and it fails early if any URL is empty.
 * Otherwise it sends the task's key prefix plus the file's MD5. The validation type, code, phone
 * and pre-validation MD5 come from PostDraftPrefs at dbIndex. They are cleared only after a
 * successful post. A cancel seen in either callback is reported instead of the request's result.
 */
package com.garnorio.market.network.upload;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.db.PostDraftPrefs;
import com.garnorio.market.network.RequestCallback;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.network.post.PostVideoRequest;

import java.util.ArrayList;
import java.util.List;

public class VideoPostTask extends UploadStage {

    // 媒体上传列表
    private List<ChunkInfo> mediaItems;

    // 视频封面url
    private String coverImage;

    // 视频标题
    private String title;

    // 视频标题前缀
    private String titlePrefix;
    // 视频内容
    private String content;

    // 板块id
    private String sectionId;

    // 视频文件的md5
    private String fileMd5;

    // 数据库序号
    private int dbIndex;

    public VideoPostTask(VideoUploadTask task, Context context, String token, List<ChunkInfo> mediaItems, String coverImage,
                         String title, String titlePrefix, String content,
                         String sectionId, String fileMd5, int dbIndex,
                         StageListener listener) {
        // This stage uses the parent constructor without a progress listener.
        super(task, context, token, listener);
        this.mediaItems = mediaItems;
        this.coverImage = coverImage;
        this.title = title;
        this.titlePrefix = titlePrefix;
        this.content = content;
        this.sectionId = sectionId;
        this.fileMd5 = fileMd5;
        this.dbIndex = dbIndex;

    }

    @Override
    public void execute() {
        notifyStart();
        String mediaStr;
        if (task.isChunkMode()) {
            // A single chunk with an empty url fails the stage before any request is made.
            if (!allMediaUploaded()) {
                notifyFail("数据错误");
                return;
            }
            List<String> mediaList = collectMediaUrls();
            // URLs are joined with commas and no trailing one. For example, "a", "b" and "c" give
            // "a,b,c", and an empty list gives an empty string.
            StringBuilder mediaSb = new StringBuilder();
            if (mediaList != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    mediaSb.append(mediaList.get(i));
                    if (i < mediaList.size() - 1) {
                        mediaSb.append(',');
                    }
                }
            }
            mediaStr = mediaSb.toString();

        } else {
            // Otherwise a single media entry is built: the task key prefix followed by fileMd5.
            mediaStr = task.getKeyPrefix() + fileMd5;
        }
        // isPreValidate is passed as true, which PostVideoRequest sends as preValidateFlag "0".
        // The validation values are read from the draft entry at dbIndex.
        PostVideoRequest postVideoRequest = new PostVideoRequest(context, sectionId, title, titlePrefix, content, coverImage,
                mediaStr, PostDraftPrefs.getInstance().getVideoValidateType(dbIndex), PostDraftPrefs.getInstance().getVideoValidateCode(dbIndex),
                PostDraftPrefs.getInstance().getVideoPhone(dbIndex), true, PostDraftPrefs.getInstance().getVideoPreValidateMd5(dbIndex), new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object object) {
                // A cancel made while the request was in flight is reported as a cancellation, not
                // a success.
                if (VideoPostTask.this.cancelled) {
                    notifyCancel();
                    return;
                }
                notifySuccess();
                // The stored validation values are cleared only on success. A failure leaves them
                // in PostDraftPrefs.
                PostDraftPrefs.getInstance().clearVideoValidate(dbIndex);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures after cancel are reported as cancellations. Otherwise every server
                // failure gets the same message, and its code and msg are dropped.
                if (VideoPostTask.this.cancelled) {
                    notifyCancel();
                    return;
                }
                notifyFail("数据错误");
            }
        });
        // The request is started here, and the stage's outcome is reported later from the
        // callback.
        postVideoRequest.requestData();
    }

    /**
     * 是否所有的媒体都上传了
     */
    private boolean allMediaUploaded() {
        // An empty list passes this check and leads to an empty media string.
        for (int i = 0; i < mediaItems.size(); i++) {
            if (TextUtils.isEmpty(mediaItems.get(i).url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 收集全部上传好的文件路径
     */
    private List<String> collectMediaUrls() {
        List<String> urlList = new ArrayList<>();
        // URLs are collected in list order, which sets their order in the joined media string.
        for (int i = 0; i < mediaItems.size(); i++) {
            urlList.add(mediaItems.get(i).url);
        }
        return urlList;
    }
}
