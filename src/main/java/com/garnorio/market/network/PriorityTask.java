/*
 * Orders tasks so that higher getPriority values sort first: priorities 8 and 3 give -1 from
 * comparePriority, placing the 8 task first in an ascending sort.
 */
package com.garnorio.market.network;

public abstract class PriorityTask implements Comparable {
    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }

    public int comparePriority(PriorityTask priorityTask) {
        return getPriority() < priorityTask.getPriority() ? 1 :
                (getPriority() > priorityTask.getPriority() ? -1 : 0);
    }

    public abstract int getPriority();

    public abstract boolean execute() throws InterruptedException;
}
