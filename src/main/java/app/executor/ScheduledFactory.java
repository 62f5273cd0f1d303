package app.executor;

import df.ConfigFactory;
import java.util.concurrent.ScheduledFuture;

/**
 * ScheduledFutureTask calls this in its constructor and keeps the returned future.
 */
public interface ScheduledFactory {
    /**
     * Schedules the work and returns its future; results are reported through the given callback.
     */
     ScheduledFuture schedule(ConfigFactory configFactory);
}
