/*
 * Wraps a continuation so that it is resumed at most once, and so that a result arriving before
 * the caller suspends is handed back directly. The volatile result field moves by compare-and-set
 * from UNDECIDED to one of two states. It takes the value itself if resumeWith comes first, or
 * COROUTINE_SUSPENDED if getOrThrow comes first. In the second case it later becomes RESUMED when
 * resumeWith forwards the value to the delegate. A resumeWith after a value or RESUMED is stored
 * throws.
 */
package app.coroutines.core;

import core.Failure;
import coroutinesjvm.CoroutineStackFrame;
import app.coroutine2.CoroutineSingletons;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeResumeContinuation implements Continuation, CoroutineStackFrame {
    /**
     * Updates the result field atomically by name; the compare-and-set through it settles a race
     * between getOrThrow and resumeWith.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeResumeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeResumeContinuation(Continuation continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        this.delegate = continuation;
        this.result = coroutineSingletons;
    }

    // Returns the result if already resumed, otherwise marks this continuation as suspended.
    public final Object getOrThrow() {
        Object obj = this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        // If resumeWith stores a value between the read and the compare-and-set, the loop ends,
        // and the stored value is re-read and returned instead of suspending.
        if (obj == coroutineSingletons) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
            CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, coroutineSingletons2)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
            obj = this.result;
        }
        // RESUMED means the value has already gone to the delegate, so the caller reports
        // suspension instead of receiving it a second time.
        if (obj == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        // A Failure result is unwrapped and its exception thrown as is.
        if (obj instanceof Failure) {
            throw rethrowUnchecked(((Failure) obj).exception);
        }
        return obj;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContextNode getContext() {
        return this.delegate.getContext();
    }

    /**
     * Example: resumeWith(v) before getOrThrow stores v and returns, and getOrThrow later returns
     * v. If getOrThrow runs first it stores COROUTINE_SUSPENDED, so resumeWith(v) swaps in RESUMED
     * and calls delegate.resumeWith(v). A second resumeWith finds neither state and throws.
     */
    @Override
    public final void resumeWith(Object obj) {
        while (true) {
            Object obj2 = this.result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
            if (obj2 == coroutineSingletons) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, obj)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == coroutineSingletons);
            } else {
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A stored value or RESUMED means a result was already accepted.
                if (obj2 != coroutineSingletons2) {
                    break;
                }
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = RESULT_UPDATER;
                do {
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineSingletons2, CoroutineSingletons.RESUMED)) {
                        this.delegate.resumeWith(obj);
                        return;
                    }
                } while (atomicReferenceFieldUpdater2.get(this) == coroutineSingletons2);
            }
        }
        throw new IllegalStateException("Already resumed");
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable, checked or not, is thrown unchanged; the
        // method never returns normally.
        throw (T) thrown;
    }
}
