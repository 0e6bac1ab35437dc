/*
 * Runs submitted tasks one at a time on a single shared worker thread. Each task is wrapped in
 * PriorityRunnable and stamped with a rising sequence number before it enters a
 * PriorityBlockingQueue, which orders the waiting tasks.
 */
package com.garnorio.util.concurrent;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 共享的后台线程：任务按优先级、再按提交顺序执行
 */
public class BackgroundExecutor {

    private static BackgroundExecutor instance;

    private final AtomicLong sequence = new AtomicLong();
    /**
     * One core thread and one maximum thread with an unbounded queue, so tasks run strictly one at
     * a time and are never rejected for lack of room. When no worker exists yet, the first task
     * goes straight to a new thread without passing through the queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        PriorityRunnable runnable = new PriorityRunnable(task);
        // incrementAndGet gives the first task 1, the next 2, and so on, unique even across
        // threads.
        runnable.setSequence(sequence.incrementAndGet());
        executor.execute(runnable);
    }
}
