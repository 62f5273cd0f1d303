/*
 * Holds the arguments of a periodic schedule and, when asked, registers a DispatchTask on
 * HtmlResult's scheduledExecutorService with them. The callback given to schedule goes through
 * DispatchTask into every CallbackRunnable, so each run reports to the same future. For example,
 * initialDelay 1 and period 5 in seconds fire at 1, 6, 11 and so on.
 */
package app.executor;

import df.ConfigFactory;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Mode 0 schedules at a fixed rate, any other mode with a fixed delay.
public final class FixedRateScheduler implements ScheduledFactory {
    public final HtmlResult scheduler;
    public final Runnable command;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final int mode;

    public FixedRateScheduler(HtmlResult htmlResult, Runnable command, long initialDelay, long period, TimeUnit unit, int mode) {
        this.mode = mode;
        this.scheduler = htmlResult;
        this.command = command;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }


    /**
     * Each call starts a new schedule; ScheduledFutureTask calls it once, from its constructor.
     */
    @Override
    public final ScheduledFuture schedule(ConfigFactory callback) {
        switch (mode) {
            case 0: {
                HtmlResult cdVar = this.scheduler;
                return cdVar.scheduledExecutorService.scheduleAtFixedRate(
                        new DispatchTask(cdVar, this.command, callback, 0),
                        this.initialDelay,
                        this.period,
                        this.unit
                );
            }
            default: {
                HtmlResult cdVar = this.scheduler;
                // The delay is measured from the end of each DispatchTask run, which ends once the
                // command is handed off, not when it finishes. In both modes, a command slower
                // than period can therefore overlap with the next run on executorService.
                return cdVar.scheduledExecutorService.scheduleWithFixedDelay(
                        new DispatchTask(cdVar, this.command, callback, 2),
                        this.initialDelay,
                        this.period,
                        this.unit
                );
            }
        }
    }
}
