/*
 * A context element type that adds no members beyond ContextElement.
 */
package app.coroutines.core;

public interface ContinuationInterceptorElement extends ContextElement {
}
