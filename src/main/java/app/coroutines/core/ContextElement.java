/*
 * A context node that can also report the key it is stored under.
 */
package app.coroutines.core;

public interface ContextElement extends CoroutineContextNode {
    CoroutineContextKey getKey();
}
