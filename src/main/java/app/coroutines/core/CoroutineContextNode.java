/*
 * Defines what a coroutine context supports: fold over its elements, look up or remove an element
 * by key, and combine with another context.
 */
package app.coroutines.core;

import kotlin.jvm.functions.Function2;

public interface CoroutineContextNode {
    Object fold(Object initial, Function2 operation);

    ContextElement get(CoroutineContextKey key);

    CoroutineContextNode minusKey(CoroutineContextKey key);

    CoroutineContextNode plus(CoroutineContextNode context);
}
