/*
 * Creates each thread from the platform default factory around a RunnableWrapper built with mode
 * 3, this factory and the original runnable, then renames it. Names use the prefix and a counter
 * from 0: prefix "Background" yields "Background Thread #0", then "Background Thread #1". priority
 * and threadPolicy are only stored here; the wrapper receives this factory and can read them.
 */
package app.executor;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import r1.RunnableWrapper;

/**
 * Thread factory that wraps each task and names its threads with a prefix and a running count.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * The default factory creates non-daemon threads at normal priority; newThread does not apply
     * the priority field itself.
     */
    public static final ThreadFactory DEFAULT_THREAD_FACTORY = Executors.defaultThreadFactory();

    public final AtomicLong threadCount = new AtomicLong();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable originalRunnable) {
        Runnable wrappedRunnable = new RunnableWrapper(3, this, originalRunnable);
        Thread thread = DEFAULT_THREAD_FACTORY.newThread(wrappedRunnable);
        // Locale.ROOT keeps the digits ASCII whatever the device locale, and getAndIncrement gives
        // each concurrent call a different number.
        thread.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));
        return thread;
    }
}
