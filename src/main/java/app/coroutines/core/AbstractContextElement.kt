/*
 * Base for a context element that also acts as a one-element context. fold calls the operation
 * once with this element, while get, minusKey and plus hand this element to CoroutineContextUtils
 * for lookup, removal and merging.
 */
package app.coroutines.core

import app.util.CoroutineContextUtils

abstract class AbstractContextElement(
    override val key: ContextKey<*>
) : ContextElement {
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
        return operation(initial, this)
    }

    override fun <E : ContextElement> get(key: ContextKey<E>): E? {
        return CoroutineContextUtils.getElement(this, key) as E?
    }

    override fun minusKey(key: ContextKey<*>): CoroutineContextNode {
        return CoroutineContextUtils.minusKey(this, key)
    }

    override fun plus(context: CoroutineContextNode): CoroutineContextNode {
        return CoroutineContextUtils.plus(this, context)
    }
}
