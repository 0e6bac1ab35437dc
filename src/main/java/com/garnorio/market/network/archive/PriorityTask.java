/*
 * Base for queued work: execute does the job, and compareTo orders tasks so that a higher
 * getPriority value sorts first, for example priority 3 before 2.
 */
package com.garnorio.market.network.archive;

public abstract class PriorityTask implements Comparable {
    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask)o);
    }

    public int comparePriority(PriorityTask task){
        if (getPriority() < task.getPriority())
            return 1;
        else if (getPriority() > task.getPriority())
            return -1;
        return 0;
    }

    public abstract int getPriority();

    public abstract boolean execute() throws InterruptedException;
}
