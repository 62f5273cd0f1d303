/*
 * Future tied to a periodic schedule. The constructor asks the factory to schedule work, passing a
 * ConfigFactory that points back to this task, and keeps the returned ScheduledFuture. Delay
 * queries and ordering are delegated to that future, and once this task is done it cancels it.
 */
package app.executor;

import d1.AbstractFutureTask;
import d1.CancelToken;
import df.ConfigFactory;
import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledFutureTask extends AbstractFutureTask implements ScheduledFuture {
    public final ScheduledFuture future;

    public ScheduledFutureTask(ScheduledFactory scheduledFactory) {
        this.future = scheduledFactory.schedule(
                new ConfigFactory(this)
        );
    }

    // Cancels the underlying scheduled future, interrupting it if this one was cancelled with interruption.
    @Override
    public final void afterDone() {
        Future future = this.future;
        Object obj = this.value;
        // Interruption is requested only when the completed value is a CancelToken whose
        // wasInterrupted flag is set; a normal result or an exception cancels without
        // interrupting.
        future.cancel(((obj instanceof CancelToken) && ((CancelToken) obj).wasInterrupted));
    }

    @Override
    public final int compareTo(Object obj) {
        // Ordering uses the inner future's delay, so these tasks sort by their next firing time.
        Delayed delayed = (Delayed) obj;
        return this.future.compareTo(delayed);
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return this.future.getDelay(timeUnit);
    }
}
