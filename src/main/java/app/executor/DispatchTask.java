/*
 * FixedRateScheduler schedules this on HtmlResult's scheduledExecutorService, and run only wraps
 * the command in a CallbackRunnable and submits it to executorService, so the command itself runs
 * there. The mode is remapped for CallbackRunnable: 0 stays 0 (record and rethrow), 1 becomes 2
 * (also complete with null on success), and any other value becomes 1 (record and swallow).
 */
package app.executor;

import df.ConfigFactory;

// Hands the command to the delegate executor each time the schedule fires.
public final class DispatchTask implements Runnable {
    public final HtmlResult executor;
    public final Runnable command;
    public final ConfigFactory callback;
    public final int mode;

    public DispatchTask(HtmlResult executor, Runnable command, ConfigFactory callback, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A rethrow in mode 0 happens on the executorService thread, not in this scheduled
                // task, so by itself it does not stop the schedule.
                executor.executorService.execute(
                        new CallbackRunnable(
                                command,
                                callback,
                                0
                        )
                );
                break;
            case 1:
                executor.executorService.execute(
                        new CallbackRunnable(
                                command,
                                callback,
                                2
                        )
                );
                break;
            default:
                // FixedRateScheduler passes 2 for fixed-delay schedules, which lands here, so a
                // failing command is recorded without being rethrown.
                executor.executorService.execute(
                        new CallbackRunnable(
                                command,
                                callback,
                                1
                        )
                );
                break;
        }
    }
}
