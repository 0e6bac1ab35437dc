/*
 * Asks for the draw-over-other-apps permission when needed, then for screen capture consent, then
 * starts FloatingToolService and closes itself. onCreate starts the chain, requestCapture opens
 * the system consent screen, and onActivityResult moves from the overlay step to the capture step
 * and from there to the service. If the overlay permission is refused, the screen shows a toast
 * and closes without starting the service.
 */
package com.garnorio.market.app.find;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.garnorio.market.app.base.PlainTitleActivity;
import com.garnorio.util.ToastUtils;
import com.garnorio.videorecord.tools.FloatingToolService;
import com.yxxinglin.xzid152422.R;

/**
 * 录制视频：先申请悬浮窗权限和录屏授权，再启动悬浮录屏工具
 */
public class VideoRecordActivity extends PlainTitleActivity {

    /**
     * Request codes that tell onActivityResult which system screen a result came from.
     */
    private static final int REQUEST_OVERLAY = 1;
    private static final int REQUEST_CAPTURE = 2;

    @Override
    protected int getTitleRes() {
        return R.string.title_video_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the permission screen was already opened by the first creation, so
        // returning here avoids opening a second one; its result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // canDrawOverlays exists only from API 23, so older devices go straight to capture
        // consent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
        } else {
            requestCapture();
        }
    }

    private void requestCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // This branch is only reached on API 23 or later, because the overlay screen is opened
            // only there, so canDrawOverlays needs no version check here.
            if (Settings.canDrawOverlays(this)) {
                requestCapture();
            } else {
                ToastUtils.showToast(this, R.string.toast_overlay_permission);
                finish();
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // 不授权录屏时工具仍可使用，录屏和截屏会提示失败
            Intent intent = new Intent(this, FloatingToolService.class);
            // The capture consent is passed only on RESULT_OK; otherwise the service is still
            // started, but without the resultCode and data extras.
            if (resultCode == RESULT_OK) {
                intent.putExtra("resultCode", resultCode);
                intent.putExtra("data", data);
            }
            startService(intent);
            finish();
        }
    }
}
