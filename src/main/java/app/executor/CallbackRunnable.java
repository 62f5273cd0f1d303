/*
 * Runs a task and reports the outcome to the ScheduledFutureTask in the callback's future field,
 * with the mode choosing how. Mode 0 records an exception on that future and rethrows it. Mode 1
 * records it and swallows it. Any other mode also completes the future with null when the task
 * returns normally.
 */
package app.executor;

import d1.AbstractFutureTask;
import df.ConfigFactory;

public final class CallbackRunnable implements Runnable {
    public final Runnable task;
    public final ConfigFactory callback;
    public final int mode;
    public CallbackRunnable(Runnable task, ConfigFactory callback, int i) {
        this.mode = i;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only Exception is caught, so an Error thrown by the task leaves the future untouched in
        // every mode and propagates.
        switch (mode) {
            case 0:
                Runnable runnable = this.task;
                try {
                    runnable.run();
                } catch (Exception e) {
                    ((ScheduledFutureTask) this.callback.future).setException(e);
                    // By now the future already holds the failure; the rethrow only reaches the
                    // executor thread running this runnable.
                    throw e;
                }
                break;
            case 1:
                Runnable runnable2 = this.task;
                try {
                    runnable2.run();
                } catch (Exception e) {
                    ((ScheduledFutureTask) this.callback.future).setException(e);
                }
                break;
            default:
                Runnable runnable3 = this.task;
                AbstractFutureTask abstractFutureTask = (ScheduledFutureTask) this.callback.future;
                try {
                    runnable3.run();
                    // set(null) runs only after a normal return, so a failed task never also
                    // completes the future with null.
                    abstractFutureTask.set(null);
                } catch (Exception e2) {
                    abstractFutureTask.setException(e2);
                }
                break;
        }
    }
}
