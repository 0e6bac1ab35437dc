/*
 * Runs a video post as a chain of stage objects linked by callbacks. A worker thread hashes the
 * whole file and cuts it into 1 MiB chunks. Slicing, chunk upload, cover upload and the final post
 * then each start from the previous stage's success. The stage field chooses which stage object
 * receives apply calls and state queries. Each transition writes to the draft row by task id and
 * forwards an event to the VideoUploadCallback. setTaskInfo and init must both be called before
 * start, because the worker reads taskInfo, context and callback.
 */
package com.garnorio.market.network.task;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.garnorio.market.bean.upload.ChunkInfo;
import com.garnorio.market.bean.upload.UploadTaskInfo;
import com.garnorio.market.db.PostDraftDao;
import com.garnorio.market.network.config.ConfigLoadProtocol;
import com.garnorio.market.network.upload.callback.VideoUploadCallback;
import com.garnorio.market.network.upload.callback.StageAction;
import com.garnorio.market.network.upload.callback.StageListener;
import com.garnorio.market.network.upload.FileUploadTask;
import com.garnorio.market.network.upload.SliceTask;
import com.garnorio.market.network.upload.ThumbTask;
import com.garnorio.market.network.upload.VideoPostTask;
import com.garnorio.market.network.upload2.ProgressListener;
import com.garnorio.util.Md5Utils;
import com.garnorio.util.VideoUtils;
import com.yxxinglin.xzid152422.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives one post through four stages (1 slice, 2 upload, 3 cover, 4 post) and keeps the draft
 * row's "stage" in step. Stage 5 marks success and 6 a stop before finishing.
 */
public class VideoUploadTask {
    private static final String TAG = "VideoUploadTask";

    /**
     * Used for content resolver access and resources, and passed to every stage. Only init sets
     * it.
     */
    private Context context;

    /**
     * fileMd5 and progress in it are written by this class while the run goes on.
     */
    public UploadTaskInfo taskInfo;

    /**
     * Each stage object is created only when its stage begins, so any of these may still be null.
     */
    private SliceTask sliceTask;
    private FileUploadTask uploadTask;
    private ThumbTask thumbTask;
    private VideoPostTask mergeTask;

    /**
     * init derives it from ConfigLoadProtocol and setChunkMode may override it. Within this class
     * only isChunkMode reads it.
     */
    private boolean chunkMode;
    private long chunkCount;
    /**
     * The same list object is passed to both SliceTask and FileUploadTask.
     */
    private List<ChunkInfo> chunks = new ArrayList<>();
    /**
     * Keyed by path, offset and length joined as text. It lives as long as this object, so a
     * second start reuses earlier hashes.
     */
    private HashMap<String, String> md5Cache = new HashMap<>();
    private String keyPrefix;

    private VideoUploadCallback callback;
    /**
     * init sets it false, prepareFile sets it true once the file is hashed, and onAllDone sets it
     * false again. setReady lets callers change it.
     */
    private boolean ready;

    /**
     * Holds 1 to 4 to match the switches below, and 0 before start. Values 5 and 6 only go to the
     * draft row, never to this field.
     */
    private int stage;
    private boolean hasExistedKey;

    public void setTaskInfo(UploadTaskInfo info) {
        this.taskInfo = info;
    }

    /**
     * Must run before start, since the worker thread uses context and callback. ready is reset so
     * a reused instance starts as not prepared.
     */
    public void init(Context context, VideoUploadCallback callback) {
        ready = false;
        this.context = context;
        this.callback = callback;
        chunkMode = !ConfigLoadProtocol.isVideoUploadQiniu(context);
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public boolean isChunkMode() {
        return chunkMode;
    }

    public void setChunkMode(boolean flag) {
        chunkMode = flag;
    }

    public void setHasExistedKey(boolean exists) {
        hasExistedKey = exists;
    }

    public boolean hasExistedKey() {
        return hasExistedKey;
    }

    /**
     * Stage is set to 1 before the worker builds sliceTask, and to 3 before the cover is extracted
     * and thumbTask built, which is why stages 1 and 3 null-check their tasks in the switches below.
     */
    public void start() {
        // Setting the stage here, on the caller's thread, means queries made right after start
        // already see stage 1.
        stage = 1;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The order matters. prepareFile clears chunks before splitChunks refills them,
                // and startSlicing needs both fileMd5 and the chunk list.
                notifyPrepared();
                // The whole-file hash runs on this worker thread, so start returns before it
                // finishes.
                prepareFile();
                // Each chunk is hashed again here and looked up in the draft store, also on this
                // worker.
                splitChunks();
                startSlicing();
            }
        })).start();
    }

    /**
     * Forwards an action to whichever stage object is current. Stages 1 and 3 drop it while their
     * object is still being built, and any stage number outside 1 to 4 drops it too.
     */
    public void applyToStage(StageAction item, boolean flag) {
        switch (stage) {
            case 1:
                if (sliceTask != null) {
                    sliceTask.apply(item, flag);
                }
                break;
            case 2:
                uploadTask.apply(item, flag);
                break;
            case 3:
                if (thumbTask != null) {
                    thumbTask.apply(item, flag);
                }
                break;
            case 4:
                mergeTask.apply(item, flag);
                break;
            default:
                break;
        }
    }

    /**
     * False before the current stage object exists and outside stages 1 to 4.
     */
    public boolean isStageRunning() {
        switch (stage) {
            case 1:
                if (sliceTask != null) {
                    return sliceTask.isRunning();
                }
                return false;
            case 2:
                return uploadTask.isRunning();
            case 3:
                if (thumbTask != null) {
                    return thumbTask.isRunning();
                }
                return false;
            case 4:
                return mergeTask.isRunning();
            default:
                return false;
        }
    }

    public boolean isStagePaused() {
        switch (stage) {
            case 1:
                if (sliceTask != null) {
                    return sliceTask.isPaused();
                }
                return false;
            case 2:
                return uploadTask.isPaused();
            case 3:
                if (thumbTask != null) {
                    return thumbTask.isPaused();
                }
                return false;
            case 4:
                return mergeTask.isPaused();
            default:
                return false;
        }
    }

    /**
     * Every database write in this class uses this id, so taskInfo must be set first.
     */
    public int getTaskId() {
        return taskInfo.id;
    }

    public void setReady(boolean flag) {
        ready = flag;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Called on the worker thread after the chunks are built. SliceTask receives the shared chunk
     * list and the whole-file hash.
     */
    private void startSlicing() {
        // Each stage's onStart reports the previous stage as done. onSuccess starts the next
        // stage, so the stages always run in sequence.
        sliceTask = new SliceTask(this, context, taskInfo.token, chunks, taskInfo.fileMd5, new StageListener() {
            @Override
            public void onStart() {
                notifyPrepared();
            }

            @Override
            public void onFailure(String info) {
                // Every stage failure goes to the same onError, which only informs the callback
                // and writes nothing to the draft row.
                onError();
            }

            @Override
            public void onSuccess() {
                startUploading();
            }

            @Override
            public void onStop(boolean flag) {
                // Stops from any stage land here, and onStageFinished decides whether the draft
                // row is kept or removed.
                onStageFinished(flag);
            }
        });
        sliceTask.start();
    }

    private void startUploading() {
        // Slice results are read before the stage switches, so the upload stage gets one flag per
        // chunk in the same order as chunks.
        List<Boolean> history = sliceTask.getChunkStates();
        stage = 2;
        uploadTask = new FileUploadTask(VideoUploadTask.this, context, taskInfo.token, taskInfo.videoPath, chunks, history, taskInfo.fileMd5, new StageListener() {
            @Override
            public void onStart() {
                onSliceDone();
            }

            @Override
            public void onFailure(String info) {
                onError();
            }

            @Override
            public void onSuccess() {
                // The draft row gets stage 2 with progress 100 before the cover stage begins.
                onUploadDone();
                startThumbTask();
            }

            @Override
            public void onStop(boolean flag) {
                onStageFinished(flag);
            }
        }, new ProgressListener() {

            @Override
            public void onProgress(long current, long total, boolean ok) {
                // Progress arrives in bytes and is turned into a percentage. For example,
                // 3,145,728 of 10,485,760 gives 30. total must be nonzero, or the division throws.
                VideoUploadTask.this.onProgress(current * 100L / total, ok);
            }

        });
        uploadTask.start();
    }

    @SuppressLint({"NewApi"})
    private void startThumbTask() {
        stage = 3;
        // An existing cover file is reused as it is, and extraction only happens when the file is
        // absent.
        File thumbFile = new File(taskInfo.coverPath);
        if (!thumbFile.exists()) {
            try {
                // The empty file is created first, so that if anything below fails, the catch can
                // delete it.
                thumbFile.createNewFile();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(taskInfo.videoPath);
                // Key 9 is the duration in milliseconds. The frame time is multiplied by 1000
                // because getFrameAtTime takes microseconds.
                String duration = retriever.extractMetadata(9);
                // VideoUtils picks the frame time from the duration in milliseconds. parseInt
                // throws if the duration is missing, and the catch below handles that.
                Bitmap bitmap = retriever.getFrameAtTime(VideoUtils.getFrameTime(Integer.parseInt(duration)) * 1000, 2);
                if (bitmap == null) {
                    // When no frame can be read, the bundled placeholder image is written as the
                    // cover.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lion_icon_video_frame);
                }
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // The image is encoded as JPEG at quality 70 entirely in memory before any byte is
                // written to the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
                FileOutputStream fos = new FileOutputStream(thumbFile);
                fos.write(bao.toByteArray());
                fos.close();
                bao.close();
            } catch (Exception | OutOfMemoryError e) {
                // An empty or partial cover is not uploaded: without the file the cover upload
                // fails and the error is reported.
                thumbFile.delete();
            }
        }
        thumbTask = new ThumbTask(this, context, taskInfo.token, taskInfo.coverPath, new StageListener() {
            @Override
            public void onStart() {
                onThumbDone();
            }

            @Override
            public void onFailure(String info) {
                onError();
            }

            @Override
            public void onSuccess() {
                startMergeTask();
            }

            @Override
            public void onStop(boolean flag) {
                onStageFinished(flag);
            }
        });
        thumbTask.start();
    }

    /**
     * Everything the final post needs is passed in: media items, cover result, title, category,
     * content, section, file hash and draft id.
     */
    private void startMergeTask() {
        stage = 4;
        // This needs results from both the upload and cover stages, so it may only run after both
        // have succeeded.
        mergeTask = new VideoPostTask(this, context, taskInfo.token, uploadTask.getMediaItems(), thumbTask.getResult(), taskInfo.title, taskInfo.category, taskInfo.content, taskInfo.sectionId, taskInfo.fileMd5, taskInfo.id, new StageListener() {
            @Override
            public void onStart() {
                onMergeDone();
            }

            @Override
            public void onFailure(String info) {
                onError();
            }

            @Override
            public void onSuccess() {
                onAllDone();
            }

            @Override
            public void onStop(boolean flag) {
                onStageFinished(flag);
            }
        });
        mergeTask.start();
    }

    // Splits the file into chunks of 1 MB
    private void splitChunks() {
        // Rounds up to whole 1 MiB chunks. A 2,500,000-byte file gives 3 chunks, the last of
        // 402,848 bytes. A 0-byte file gives no chunks.
        chunkCount = (taskInfo.fileSize + 1048576L - 1L) / 1048576L;
        for (int i = 0; i < chunkCount; ++i) {
            // i is widened to long before the multiplication, so offsets past 2 GiB do not
            // overflow. For example, chunk 2 starts at 2,097,152.
            long offset = i * 1048576L;
            // Every chunk is full size except possibly the last, which takes the remainder.
            long length = taskInfo.fileSize - offset > 1048576L ? 1048576L : taskInfo.fileSize - offset;
            ChunkInfo info = new ChunkInfo();
            // The cast is safe because a chunk is never longer than 1,048,576 bytes.
            info.partSize = (int) length;
            // getChunkMd5 caches by range, so splitting the same file again skips the read.
            info.md5 = getChunkMd5(new File(taskInfo.videoPath), offset, (int) length);
            info.startPos = offset;
            info.videoPath = taskInfo.videoPath;
            // Looks up an id already stored for this exact range and hash, so that chunk can be
            // recognised as sent before.
            info.resId = PostDraftDao.findResId(context.getContentResolver(), taskInfo.videoPath, offset, (int) length, info.md5);
            chunks.add(info);
        }
    }

    /**
     * Returns the hash for one byte range and computes it through Md5Utils only on a cache miss.
     */
    private String getChunkMd5(File file, long offset, int length) {
        // Each path/offset/length range is hashed at most once per task instance.
        String key = file.getAbsolutePath() + offset + length;
        if (!md5Cache.containsKey(key)) {
            String md5 = Md5Utils.digestFileRange(file, offset, length);
            md5Cache.put(key, md5);
        }
        return md5Cache.get(key);
    }

    /**
     * Sets the whole-file hash that every stage uses, and empties chunks so a repeated start does
     * not append a second set.
     */
    private void prepareFile() {
        taskInfo.fileMd5 = Md5Utils.digestFile(new File(taskInfo.videoPath));
        chunks.clear();
        // ready only becomes true after the full-file hash has finished.
        ready = true;
    }

    /**
     * Called twice per run, once when the worker starts and again when slicing begins. Each call
     * writes stage 1 and fires onReady.
     */
    private void notifyPrepared() {
        saveStage(1);
        if (callback != null) {
            // On the first call the file is not hashed yet, and by the second call prepareFile has
            // set ready.
            callback.onReady(this);
        }
    }

    /**
     * Writes only the stage column and leaves progress as it was last stored.
     */
    private void saveStage(int draftStage) {
        ContentValues values = new ContentValues();
        values.put("stage", draftStage);
        PostDraftDao.updatePostDraft(context.getContentResolver(), values, getTaskId());
    }

    /**
     * Writes stage and progress together, with 0 when a stage starts and with percentages during
     * the upload.
     */
    private void updateStageProgress(int draftStage, int progress) {
        ContentValues values = new ContentValues();
        values.put("stage", draftStage);
        values.put("progress", progress);
        PostDraftDao.updatePostDraft(context.getContentResolver(), values, getTaskId());
    }

    /**
     * Stage 5 marks success, and the row is kept, unlike a finished stop, which deletes it.
     */
    private void markFinished() {
        ContentValues values = new ContentValues();
        values.put("stage", 5);
        PostDraftDao.updatePostDraft(context.getContentResolver(), values, getTaskId());
    }

    private void deleteRecord() {
        PostDraftDao.deletePostDraft(context.getContentResolver(), getTaskId());
    }

    protected void onStageFinished(boolean finished) {
        // A finished stop removes the draft row. Any other stop keeps the row with stage 6 so it
        // can be resumed.
        if (finished) {
            deleteRecord();
        } else {
            saveStage(6);
        }
        // The callback is told in both cases, with the same flag, after the draft row is updated.
        if (callback != null) {
            callback.onRemove(this, finished);
        }
    }

    /**
     * A failure leaves the draft row and the stage field untouched, and the callback decides what
     * follows.
     */
    protected void onError() {
        if (callback != null) {
            callback.onError(this);
        }
    }

    /**
     * Runs when the upload starts. Stage 2 goes to the draft row and the callback gets onStart.
     */
    protected void onSliceDone() {
        saveStage(2);
        if (callback != null) {
            callback.onStart(this);
        }
    }

    protected void onUploadDone() {
        updateStageProgress(2, 100);
        if (callback != null) {
            callback.onUploadComplete(this);
        }
    }

    protected void onProgress(long percent, boolean ok) {
        // Only progress flagged ok is saved to the draft row. The listener is told about every
        // update.
        if (ok) {
            updateStageProgress(2, (int) percent);
        }
        updateProgress(percent);
    }

    protected void updateProgress(long percent) {
        // progress holds a percentage, not a byte count.
        taskInfo.progress = percent;
        if (callback != null) {
            callback.onProgress(this);
        }
    }

    /**
     * Runs when the cover upload starts, and writes stage 3 with progress reset to 0.
     */
    private void onThumbDone() {
        updateStageProgress(3, 0);
        if (callback != null) {
            callback.onThumbStart(this);
        }
    }

    /**
     * Runs when the final post starts, and writes stage 4 with progress 0 before onPostStart.
     */
    protected void onMergeDone() {
        updateStageProgress(4, 0);
        if (callback != null) {
            callback.onPostStart(this);
        }
    }

    /**
     * The only path to stage 5. The draft row stays with stage 5, and ready is cleared before
     * onComplete fires.
     */
    protected void onAllDone() {
        markFinished();
        // Clears ready so a completed task is no longer reported as prepared.
        setReady(false);
        if (callback != null) {
            callback.onComplete(this);
        }
    }
}
