/*
 * Records the screen to an mp4 file by pointing a MediaProjection virtual display at a
 * MediaRecorder surface. The user's capture grant is stored statically through setProjectionData,
 * then turned into a projection by obtainProjection, which startRecord and ToolController both
 * use. startRecord builds projection, recorder and display in a fixed order and reports through
 * RecorderCallback and EventCenter. stopRecord finalises the file, and release tears everything
 * down. tick keeps the elapsed-seconds counter current while recording.
 */
package com.garnorio.videorecord.record.screen;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.garnorio.videorecord.event.EventCenter;

import java.io.File;

/**
 * 录屏：通过MediaProjection把屏幕录制到videoPath目录下的mp4文件
 * 需要先用setProjectionData交给它用户的录屏授权，否则开始录制即失败
 */
public class ScreenRecorder {

    // 用户授权录屏的结果（MediaProjectionManager.createScreenCaptureIntent）
    private static int projectionResultCode;
    /**
     * A null value here is the only thing obtainProjection treats as "no grant". The result code
     * is not checked.
     */
    private static Intent projectionData;

    private Context context;
    private Handler handler;
    private String videoPath;
    private RecorderCallback callback;

    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    private File videoFile;
    /**
     * Set only after a start succeeds and cleared at the start of stopRecord, so both methods
     * ignore repeated calls.
     */
    private boolean recording;
    // 录制时长，单位秒
    private long duration;
    /**
     * Taken from elapsedRealtime, which is monotonic, so changing the wall clock does not disturb
     * the duration.
     */
    private long startTime;

    public ScreenRecorder(Context context, Handler handler, String videoPath) {
        this.context = context;
        this.handler = handler;
        this.videoPath = videoPath;
    }

    /**
     * 保存用户的录屏授权
     */
    public static void setProjectionData(int resultCode, Intent data) {
        // Static, so one grant serves every ScreenRecorder instance and every screenshot until it
        // is replaced.
        projectionResultCode = resultCode;
        projectionData = data;
    }

    /**
     * 用保存的授权取得MediaProjection，没有授权时返回null
     */
    public static MediaProjection obtainProjection(Context context, Handler handler) {
        if (projectionData == null) {
            return null;
        }
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = manager.getMediaProjection(projectionResultCode, projectionData);
        if (projection != null) {
            // Registers a callback with no overrides on the given handler. Recent Android versions
            // require a registered callback before createVirtualDisplay.
            projection.registerCallback(new MediaProjection.Callback() {
            }, handler);
        }
        return projection;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        // Reset before any failure can happen, so a failed start reports 0 seconds.
        duration = 0;
        try {
            projection = obtainProjection(context, handler);
            if (projection == null) {
                onStarted(false);
                return;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 编码器要求宽高为偶数
            int width = metrics.widthPixels / 2 * 2;
            int height = metrics.heightPixels / 2 * 2;
            File dir = new File(videoPath);
            dir.mkdirs();
            videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then file, encoder,
            // size, rate and bit rate, then prepare. Reordering the calls throws
            // IllegalStateException.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(30);
            // 4 * 1024 * 1024 is 4,194,304 bits per second.
            mediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            mediaRecorder.prepare();
            // The recorder's input surface is only available after prepare, so the virtual display
            // must be created here, mirroring the screen into that surface.
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            // Started last, so the recorder begins once the display is already feeding frames.
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (videoFile != null) {
                videoFile.delete();
            }
            onStarted(false);
            return;
        }
        // Only a successful start reaches here, so stopRecord does nothing after a failed start.
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        onStarted(true);
        EventCenter.getInstance().notifyRecordStart();
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared before stopping so a second stopRecord returns at once, even if stop throws.
        recording = false;
        boolean saved = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when stop comes right after start.
            mediaRecorder.stop();
        } catch (Exception e) {
            // 录制时间过短等情况，文件不可用
            saved = false;
            videoFile.delete();
        }
        // The recorder, display and projection are released whether or not the file was saved.
        release();
        EventCenter.getInstance().notifyRecordStop();
        if (callback != null) {
            // Listeners always get onRecordFinished before onRecordIdle.
            callback.onRecordFinished(saved);
            callback.onRecordIdle();
        }
    }

    /**
     * 每秒调用一次，按开始录制以来的时间更新录制时长
     */
    public void tick() {
        if (recording) {
            // Whole seconds, rounded down by integer division: 2999 ms gives 2.
            duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        }
    }

    /**
     * 录制时长，单位秒
     */
    public long getDuration() {
        return duration;
    }

    private void onStarted(boolean start) {
        if (callback != null) {
            callback.onRecordStarted(start);
        }
    }

    /**
     * Each field is nulled after release, so a second call does nothing. Stopping the projection
     * ends the grant's current session.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    public interface RecorderCallback {
        void onRecordIdle();

        void onRecordFinished(boolean saved);

        void onRecordStarted(boolean start);
    }
}
