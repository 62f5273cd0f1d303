/*
 * Provides a single stateless context key, shared through INSTANCE.
 */
package app.coroutines.core;

public final class SingletonContextKey implements CoroutineContextKey {
    public static final SingletonContextKey INSTANCE = new SingletonContextKey();
}
