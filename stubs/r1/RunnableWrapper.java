// Stand-in: the R8-merged Runnable kind (3) that the concurrency library's named thread factory
// (app/executor/NamedThreadFactory) wraps each task in: the thread takes the factory's priority
// and strict-mode policy, then runs the task.
package r1;

import android.os.Process;
import android.os.StrictMode;

import app.executor.NamedThreadFactory;

public final class RunnableWrapper implements Runnable {
    private final int kind;
    private final NamedThreadFactory factory;
    private final Runnable task;

    public RunnableWrapper(int kind, NamedThreadFactory factory, Runnable task) {
        this.kind = kind;
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(factory.priority);
        if (factory.threadPolicy != null) StrictMode.setThreadPolicy(factory.threadPolicy);
        task.run();
    }
}
