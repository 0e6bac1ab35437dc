/*
 * Wraps a task so that, when compared, it orders by priority and then by sequence, and runs it at
 * background thread priority.
 */
package com.garnorio.util.concurrent;

import android.os.Process;

public class PriorityRunnable implements Comparable, Runnable {
	private int priority = 5;
	private long sequence;
	private Runnable task;

	@Override
	public int compareTo(Object another) {
		return comparePriority((PriorityRunnable) another);
	}

	public PriorityRunnable(Runnable task) {
		this.task = task;
	}
	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	/**
	 * Lower priority values come first, and equal priorities fall back to ascending sequence, so
	 * tasks at the default priority of 5 order by sequence.
	 */
	public int comparePriority(PriorityRunnable priorityRunnable) {
		if (priority < priorityRunnable.priority) {
			return -1;
		} else if (priority > priorityRunnable.priority) {
			return 1;
		}
		//如果优先级相等，比较先后顺序
		else if (sequence < priorityRunnable.sequence) {
			return -1;
		} else if (sequence > priorityRunnable.sequence) {
			return 1;
		}
		return 0;
	}

	@Override
	public void run() {
		// Lowers the priority of the thread running the task, and the thread keeps that priority
		// for any later work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		task.run();
	}
}
