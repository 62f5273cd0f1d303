/*
 * Abstract Java subclass of the Kotlin runtime's ContinuationImpl. Its only member passes the
 * completion continuation on to the superclass constructor.
 */
package tk;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The obfuscated name of the Kotlin runtime's ContinuationImpl (the base of a suspend function's
 * continuation), under which the decompiled continuations (ads.ResumableContinuation) are written.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    @SuppressWarnings("unchecked")
    protected ContinuationBase(Continuation<?> completion) {
        // The cast turns Continuation<?> into the Continuation<Object> the superclass takes.
        // Generics are erased at run time, so the cast itself cannot fail.
        super((Continuation<Object>) completion);
    }
}
