/*
 * Base class for the floating-tool controllers, holding the context, the main-thread handler and
 * the save directory shared with the subclasses. Subclasses decide how to react to handler
 * messages. This class supplies the actions: screenshot, go home, and open my videos.
 * takeScreenShot reuses the capture grant stored by ScreenRecorder, mirrors the screen into an
 * ImageReader, and handles the first frame on the handler's thread. It writes that frame as a PNG
 * in videoPath, then releases the display, reader and projection. Either way the user sees a
 * success or failure toast.
 */
package com.garnorio.videorecord.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.garnorio.market.app.user.MyVideoActivity;
import com.garnorio.util.ToastUtils;
import com.garnorio.videorecord.record.screen.ScreenRecorder;
import com.yxxinglin.xzid152422.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * 悬浮工具控制基类：截屏、回到桌面、我的视频
 */
public abstract class ToolController {

    protected Context context;
    protected Handler handler;
    // 录屏和截屏文件的保存目录
    protected String videoPath;
    /**
     * Stored for subclasses and not read here.
     */
    protected String scriptName;

    public ToolController(Context context, Handler handler, String videoPath, String scriptName) {
        this.context = context;
        this.handler = handler;
        this.videoPath = videoPath;
        this.scriptName = scriptName;
    }

    /**
     * 处理handler收到的消息
     */
    public abstract void handleMessage(Message msg);

    /**
     * Does nothing by default. The hosting service calls it on teardown so subclasses can remove
     * views and stop work.
     */
    public void destroy() {
    }

    /**
     * 截屏，保存到videoPath目录（需要录屏授权）
     */
    protected void takeScreenShot() {
        // Final so the frame listener can stop the projection once it is done.
        final MediaProjection projection;
        try {
            projection = ScreenRecorder.obtainProjection(context, handler);
        } catch (Exception e) {
            e.printStackTrace();
            // obtainProjection can throw, for example when the stored grant can no longer be used.
            // That is treated the same as having no grant.
            ToastUtils.showToast(context, R.string.toast_screen_shot_fail);
            return;
        }
        if (projection == null) {
            ToastUtils.showToast(context, R.string.toast_screen_shot_fail);
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Uses the full screen size, not even-rounded sizes. maxImages 1 means only one frame can
        // be held at a time, and acquireLatestImage drops older ones.
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay display = projection.createVirtualDisplay("ScreenShot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                // A null image means no new frame is ready. The listener stays registered and
                // tries again on the next frame.
                Image image = r.acquireLatestImage();
                if (image == null) {
                    return;
                }
                boolean saved = false;
                try {
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer buffer = plane.getBuffer();
                    // 每行可能带有填充字节
                    int rowWidth = plane.getRowStride() / plane.getPixelStride();
                    Bitmap bitmap = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    // Crops off the padding columns, leaving exactly width x height.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    File dir = new File(videoPath);
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"));
                    // PNG is lossless, so the quality value 100 has no effect.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Everything is torn down after the first frame that is handled, saved or not,
                    // so each call takes exactly one screenshot. The listener is removed first so
                    // no further frames arrive.
                    image.close();
                    r.setOnImageAvailableListener(null, null);
                    display.release();
                    r.close();
                    projection.stop();
                }
                // Runs after cleanup, and the toast is posted to the main thread through
                // ToastUtils.
                ToastUtils.showToast(context, saved ? R.string.toast_screen_shot_success : R.string.toast_screen_shot_fail);
            }
        }, handler);
    }

    /**
     * 回到桌面
     */
    protected void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // context may be a Service, and starting an activity from a non-activity context without
        // NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开我的视频
     */
    protected void showMyVideo() {
        Intent intent = new Intent(context, MyVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
