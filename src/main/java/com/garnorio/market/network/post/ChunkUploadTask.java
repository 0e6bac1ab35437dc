/*
 * Uploads a video file in chunks on whatever thread runs it. Chunks are handled in order. Those
 * flagged as uploaded are skipped but counted as done. Each remaining chunk is sent through the
 * blocking uploadChunk, and its returned URL is stored in the draft database. The callback
 * receives onStart, then onProgress after each new chunk, then onSuccess with the last chunk URL,
 * or onFailure at the first failed chunk.
 */
package com.garnorio.market.network.post;

import android.content.ContentValues;
import android.content.Context;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.db.PostDraftDao;
import com.garnorio.market.network.HttpClient;
import com.garnorio.market.network.TextCallback;
import com.garnorio.market.network.UrlConstants;
import com.garnorio.market.network.upload.callback.UploadFileCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 分片上传视频：按顺序上传未上传过的分片，每片的地址存入video_part_upload以便续传
 */
public class ChunkUploadTask implements Runnable {

    private Context context;
    private File file;
    private List<ChunkInfo> chunks;
    private List<Boolean> uploadedFlags;
    /**
     * The field is volatile so that a change made through setTaskCallback on another thread is
     * seen by run, which re-reads it at each step.
     */
    private volatile UploadFileCallback callback;

    public ChunkUploadTask(Context context, File file, List<ChunkInfo> chunks, List<Boolean> uploadedFlags,
                           UploadFileCallback callback) {
        this.context = context;
        this.file = file;
        this.chunks = chunks;
        this.uploadedFlags = uploadedFlags;
        this.callback = callback;
    }

    /**
     * 置为null后不再回调
     */
    public void setTaskCallback(UploadFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = file.getAbsolutePath();
        long total = file.length();
        long uploaded = 0;
        String lastUrl = "";
        // Each call goes through a local copy, so a concurrent switch to null between the check
        // and the call cannot cause a NullPointerException.
        UploadFileCallback cb = callback;
        if (cb != null) {
            cb.onStart(path);
        }
        for (int i = 0; i < chunks.size(); i++) {
            ChunkInfo chunk = chunks.get(i);
            // A flags list shorter than chunks treats missing entries as not uploaded. For
            // example, with 5 chunks and 3 true flags, only chunks 3 and 4 are sent.
            if (i < uploadedFlags.size() && uploadedFlags.get(i)) {
                uploaded += chunk.partSize;
                continue;
            }
            // Cancellation is checked only between chunks. A chunk already being sent finishes
            // first, and no callback fires after the switch to null.
            if (callback == null) {
                // 已取消
                return;
            }
            String url = uploadChunk(chunk);
            cb = callback;
            if (url == null) {
                if (cb != null) {
                    cb.onFailure(path, "");
                }
                return;
            }
            chunk.url = url;
            chunk.resId = url;
            ContentValues values = new ContentValues();
            // Apostrophes in the path are replaced with a typographic apostrophe before the path
            // is stored.
            values.put("video_path", chunk.videoPath.replace("'", "’"));
            values.put("start_pos", chunk.startPos);
            values.put("part_size", chunk.partSize);
            values.put("md_five", chunk.md5);
            values.put("res_id", url);
            PostDraftDao.insertVideoPart(context.getContentResolver(), values);
            // uploaded counts both skipped and new chunks. For example, with 4 MB chunks and the
            // first already done, the first onProgress reports 8 MB against the file length.
            uploaded += chunk.partSize;
            lastUrl = url;
            if (cb != null) {
                cb.onProgress(path, uploaded, total, false);
            }
        }
        // When every chunk was already flagged, onSuccess still fires, with an empty lastUrl.
        cb = callback;
        if (cb != null) {
            cb.onSuccess(path, lastUrl, "");
        }
    }

    /**
     * 上传一个分片，返回分片地址，失败返回null
     */
    private String uploadChunk(ChunkInfo chunk) {
        // The HTTP callback writes the URL into a one-element array and releases the latch, which
        // turns the asynchronous call into a blocking one.
        final String[] result = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            JSONObject data = new JSONObject();
            data.put("file_name", file.getName());
            data.put("file_size", file.length());
            data.put("start_pos", chunk.startPos);
            data.put("part_size", chunk.partSize);
            data.put("md5", chunk.md5);
            HttpClient.getInstance().uploadVideoChunk(UrlConstants.getUploadVideoUrl(), data.toString(), file,
                    chunk.startPos, chunk.partSize, new TextCallback() {
                        @Override
                        public void onSuccess(String text) {
                            try {
                                // {"isSuccess":true,"msg":"","results":{"url":"..."}}
                                JSONObject json = new JSONObject(text);
                                JSONObject results = json.optJSONObject("results");
                                if (json.optBoolean("isSuccess") && results != null) {
                                    // A URL is taken only when isSuccess is true and results is an
                                    // object. A missing url gives null, which run treats as
                                    // failure.
                                    result[0] = results.optString("url", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            latch.countDown();
                        }
                    });
            // await has no timeout, so this thread waits until the client calls onSuccess or
            // onFailure. An interrupt or a throw while building the request returns null.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }
}
