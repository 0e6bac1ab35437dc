/*
 * Lazily created singleton holding one single-thread executor, so chunk upload tasks added from
 * anywhere run one at a time, in the order they were added.
 */
package com.garnorio.market.network.upload2;

import com.garnorio.market.network.post.ChunkUploadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分片上传队列：一次只上传一个视频
 */
public class TaskQueue {

    private static TaskQueue instance;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskQueue getInstance() {
        synchronized (TaskQueue.class) {
            if (instance == null) {
                instance = new TaskQueue();
            }
        }
        return instance;
    }

    public void addTask(ChunkUploadTask task) {
        // Returns at once; the task runs later on the executor's thread.
        executor.execute(task);
    }
}
