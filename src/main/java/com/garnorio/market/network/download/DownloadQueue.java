/*
 * Runs download tasks on three daemon worker threads, which the singleton's constructor starts.
 * Each thread loops forever: it takes the head task by PriorityTask's ordering from a shared
 * PriorityBlockingQueue and runs its execute on that thread.
 */
package com.garnorio.market.network.download;

import com.garnorio.market.network.PriorityTask;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载队列：按优先级取出任务，由固定数量的工作线程执行PriorityTask.execute()
 */
public class DownloadQueue {

    // 同时执行的任务数
    private static final int WORKER_COUNT = 3;

    private static DownloadQueue instance;

    private final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();

    public static DownloadQueue getInstance() {
        synchronized (DownloadQueue.class) {
            if (instance == null) {
                instance = new DownloadQueue();
            }
        }
        return instance;
    }

    private DownloadQueue() {
        for (int i = 0; i < WORKER_COUNT; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // take blocks while the queue is empty. An exception from execute is
                            // logged and the worker moves on to the next task. An interrupt ends
                            // that worker for good.
                            queue.take().execute();
                        } catch (InterruptedException e) {
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "DownloadQueue-" + i);
            // Daemon workers do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void add(PriorityTask task) {
        queue.add(task);
    }

    /**
     * 从队列中移除还未执行的任务
     *
     * @return 任务还在排队时返回true
     */
    public boolean remove(PriorityTask task) {
        // Removes only tasks that are still waiting. A task already taken by a worker keeps
        // running, and null returns false.
        return task != null && queue.remove(task);
    }

    public void clear() {
        queue.clear();
    }
}
