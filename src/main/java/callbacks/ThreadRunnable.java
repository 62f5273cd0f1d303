/*
 * Runnable that hands a stored Function0 callback to one of two ThreadExtKt helpers, chosen by an
 * integer kind fixed at construction.
 */
package callbacks;

import com.evdarix.onereader.utils.ThreadExtKt;

import kotlin.jvm.functions.Function0;

public final class ThreadRunnable implements Runnable {
    public final int kind;
    public final Function0 callback;

    public ThreadRunnable(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind selects which thread helper receives the callback
        switch (this.kind) {
            case 0:
                ThreadExtKt.a(this.callback);
                return;
            // Any kind other than 0, including negative values, goes to helper b.
            default:
                ThreadExtKt.b(this.callback);
        }
    }
}
