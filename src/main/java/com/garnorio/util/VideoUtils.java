/*
 * Picks the time for a video's cover frame.
 */
package com.garnorio.util;

public class VideoUtils {

    /**
     * 封面取第1秒的画面，不足1秒的视频取中间一帧（毫秒）
     */
    public static long getFrameTime(int durationMs) {
        // 1500 gives 1000, 1000 gives 500 (the check is strict), and 800 gives 400.
        return durationMs > 1000 ? 1000 : durationMs / 2;
    }
}
