/*
 * Serializes runnables through a queue and one shared DrainRunnable that is submitted to the
 * delegate executor. execute appends the task as is while a drain is pending or running. Otherwise
 * it wraps the task, enqueues it, marks the state 2 and submits the drainer. The queue object is
 * the lock for the queue, state and runSequence. A failed submission is undone where possible.
 */
package app.executor;

import bb.TaskWrapper;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;
import ta.Preconditions;
import wf.DrainRunnable;

public final class SequentialExecutor implements Executor {
    public static final Logger LOGGER = Logger.getLogger(SequentialExecutor.class.getName());
    public final ArrayDeque<Object> queue = new ArrayDeque<>();
    // Worker state: 2 while a drain is being submitted; 3 and 4 mean a drain is already pending or running.
    public int state = 1;
    public final Executor executor;
    public long runSequence = 0L;
    public final DrainRunnable drainer = new DrainRunnable(this);
    public SequentialExecutor(Executor executor) {
        Preconditions.checkNotNull(executor);
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable r) {
        Preconditions.checkNotNull(r);
        long oldRunSequence;
        final TaskWrapper submittedTask;
        synchronized (this.queue) {
            int i = this.state;
            // In states 3 and 4 no new drain is submitted, and the task goes in unwrapped.
            if (i == 4 || i == 3) {
                this.queue.add(r);
                return;
            }
            // The sequence number is captured under the lock, so the check after submission can
            // see whether a run has advanced it since.
            oldRunSequence = this.runSequence;
            // Only this path wraps the task, and the catch block below searches for exactly that
            // wrapper.
            submittedTask = new TaskWrapper(3, r);
            this.queue.add(submittedTask);
            this.state = 2;
        }
        try {
            this.executor.execute(this.drainer);
        } catch (RuntimeException | Error t) {
            synchronized (this.queue) {
                int i2 = this.state;
                // The wrapper is removed only while the state is still 1 or 2. A
                // RejectedExecutionException is swallowed when the wrapper is no longer in the
                // queue. Any other throwable, or a rejection whose wrapper was removed, is
                // rethrown to the caller.
                boolean removed = (i2 == 1 || i2 == 2) && this.queue.removeLastOccurrence(submittedTask);
                if (!(t instanceof RejectedExecutionException) || removed) {
                    throw t;
                }
                return;
            }
        }
        // The unlocked read is a fast path. State and runSequence are re-read under the lock, and
        // state moves from 2 to 3 only if the sequence is unchanged.
        if (this.state == 2) {
            synchronized (this.queue) {
                if (this.runSequence == oldRunSequence) {
                    if (this.state == 2) {
                        this.state = 3;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.executor + "}";
    }
}
