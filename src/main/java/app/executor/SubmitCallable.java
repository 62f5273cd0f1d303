/*
 * A Callable whose result is itself the Future returned by executorService.submit. Calling it only
 * hands off the work, with the original callable and the callback packed into a RunnableWrapper
 * with mode 4.
 */
package app.executor;

import df.ConfigFactory;
import java.util.concurrent.Callable;
import r1.RunnableWrapper;

// Submits the wrapped callable to the delegate executor.
public final class SubmitCallable implements Callable {
    public final HtmlResult scheduler;
    public final Callable callable;
    public final ConfigFactory callback;

    public SubmitCallable(HtmlResult scheduler, Callable callable, ConfigFactory callback) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        return scheduler.executorService.submit(
                new RunnableWrapper(
                        4,
                        callable, callback
                )
        );
    }
}
