/*
 * Carries a coroutine context's elements as a plain array through Java serialization; on reading
 * back, readResolve replaces this holder with a context rebuilt from those elements.
 */
package app.coroutines.core;

import java.io.Serializable;

public final class CombinedContextSerialized implements Serializable {
    public final CoroutineContextNode[] elements;

    public CombinedContextSerialized(CoroutineContextNode[] elements) {
        this.elements = elements;
    }

    // Rebuilds the context by adding every element to the empty context.
    private final Object readResolve() {
        CoroutineContextNode[] elements = this.elements;
        int length = elements.length;
        CoroutineContextNode context = EmptyCoroutineContext.INSTANCE;
        // Elements are added in array order; an empty array yields EmptyCoroutineContext.INSTANCE
        // unchanged.
        for (int i = 0; i < length; i++) {
            context = context.plus(elements[i]);
        }
        return context;
    }
}
