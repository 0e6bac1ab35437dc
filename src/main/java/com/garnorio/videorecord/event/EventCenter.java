/*
 * Process-wide hub that tells registered listeners when screen recording starts and stops.
 * ScreenRecorder calls notifyRecordStart only after a successful start and notifyRecordStop after
 * each stop.
 */
package com.garnorio.videorecord.event;

import com.garnorio.core.listener.ListenerManager;

/**
 * 录屏状态事件中心
 */
public class EventCenter extends ListenerManager<EventCenter.RecordingStateListener> {

    private static EventCenter instance;

    /**
     * Lazily created under the class lock, so all callers share one listener set.
     */
    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    /**
     * 通知开始录屏
     */
    public void notifyRecordStart() {
        // Listeners run synchronously on the caller's thread, in the order the inherited listeners
        // collection iterates them.
        for (RecordingStateListener listener : listeners) {
            listener.onRecordStart();
        }
    }

    /**
     * 通知停止录屏
     */
    public void notifyRecordStop() {
        for (RecordingStateListener listener : listeners) {
            listener.onRecordStop();
        }
    }

    public interface RecordingStateListener {
        void onRecordStart();

        void onRecordStop();
    }
}
