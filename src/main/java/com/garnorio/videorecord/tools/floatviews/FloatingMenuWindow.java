/*
 * Floating menu window that owns a ScreenRecorder and turns its buttons into recording,
 * screenshot, video list and home actions. It also receives the recorder's callbacks. A successful
 * start sends message 100, whose once-a-second handling calls onTimerTick to advance the recorder
 * and redraw the elapsed time. A finish stops that loop, shows a toast and closes the menu. Most
 * actions close the menu first, which puts the icon back through the listener, and then tell the
 * FloatingMenuListener what was chosen.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garnorio.util.HandlerUtils;
import com.garnorio.util.LayoutUtils;
import com.garnorio.util.ToastUtils;
import com.garnorio.videorecord.record.screen.ScreenRecorder;
import com.yxxinglin.xzid152422.R;

public class FloatingMenuWindow extends FWBase implements
        ScreenRecorder.RecorderCallback {

    private ScreenRecorder recorder;
    private FloatingMenuListener menuListener;
    private TextView timerText;

    public FloatingMenuWindow(Context context, Handler handler,
                              String videoPath, FloatingMenuListener listener) {
        super(context, handler, listener);
        // The same listener is handed to the base class for position reports and kept here for the
        // menu actions.
        menuListener = listener;
        recorder = new ScreenRecorder(context, handler, videoPath);
        recorder.setCallback(this);
    }

    @Override
    public View createView() {
        return LayoutUtils.inflateLayout(context, R.layout.floating_menu);
    }

    @Override
    public void setupView(View layout) {

        layout.findViewById(R.id.floating_menu_return)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        close();
                    }
                });

        timerText = (TextView) layout.findViewById(R.id.floating_menu_record);

        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This one button toggles: while recording it stops; otherwise it closes the menu
                // and then starts, so the menu is hidden during recording.
                if (recorder != null) {
                    if (recorder.isRecording()) {
                        recorder.stopRecord();
                    } else {
                        close();
                        recorder.startRecord();
                    }
                }
            }

        });

        layout.findViewById(R.id.floating_menu_screen_shot)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A screenshot is refused with a toast while a recording is running.
                        if (recorder != null && recorder.isRecording()) {
                            ToastUtils.showToast(context,
                                    R.string.toast_can_not_screen_shot);
                        } else {
                            close();
                            if (menuListener != null)
                                menuListener.onScreenshot();
                        }
                    }
                });
        layout.findViewById(R.id.floating_menu_my_video)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (menuListener != null)
                            menuListener.onMyVideo();
                    }
                });

        layout.findViewById(R.id.floating_menu_home)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Home does not close the menu.
                        if (menuListener != null)
                            menuListener.onHome();
                    }
                });
    }

    public void onTimerTick() {
        if (recorder != null) {
            // Each tick first asks the recorder to advance, so the text reads the new duration.
            recorder.tick();
        }
        updateTimerText();
    }

    public void dismissMenu() {
        // Unlike close, this sends onMenuDismissed instead of a position.
        hide();
        if (menuListener != null) {
            menuListener.onMenuDismissed();
        }
    }

    private void updateTimerText() {

        // The duration is split into minutes and seconds: 125 gives 02:05, and 3600 gives 60:00
        // because minutes are not capped.
        timerText.setText(String.format("%02d:%02d", getRecordDuration() / 60,
                getRecordDuration() % 60));
    }

    @Override
    public void onRecordIdle() {
    }


    @Override
    public void destroy() {
        super.destroy();
        // With the callback cleared before stopping, this stop no longer reaches this window's
        // callback methods, so the timer message is removed here instead.
        if (recorder != null && recorder.isRecording()) {
            recorder.setCallback(null);
            recorder.stopRecord();
            // 窗口已销毁，计时也停止
            HandlerUtils.removeMessages(handler, 100);
        }
    }

    @Override
    public void onRecordFinished(boolean saved) {

        // The button goes back to its idle icon and label.
        timerText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.lion_notice_record, 0, 0);
        timerText.setText(R.string.tools_floating_recording);

        // Removing the pending 100 message ends the once-a-second timer loop.
        HandlerUtils.removeMessages(handler, 100);

        if (saved) {
            ToastUtils.showToast(context,
                    R.string.toast_screen_success_and_save);
        } else {
            ToastUtils.showToast(context, R.string.toast_video_fail);
        }
        // close calls the listener, so the icon window comes back.
        close();
    }

    @Override
    public void onRecordStarted(boolean start) {
        if (start) {
            HandlerUtils.sendEmptyMessage(handler, 100);
            timerText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.lion_notice_recording, 0, 0);
        } else {
            // A failed start is handled as an unsaved finish.
            onRecordFinished(false);
        }
    }

    public long getRecordDuration() {
        // With no recorder the duration reads 0.
        return recorder != null ? recorder.getDuration() : 0;
    }

    /**
     * close reports through onPositionChanged, and dismissMenu through onMenuDismissed.
     */
    public interface FloatingMenuListener extends PositionListener {
        void onMenuDismissed();

        void onScreenshot();

        void onHome();

        void onMyVideo();
    }


}
