/*
 * Empty context singleton: get finds nothing, fold returns initial untouched, plus yields the
 * other context, and minusKey yields itself. readResolve makes deserialization return this same
 * instance.
 */
package app.coroutines.core

import java.io.Serializable

object EmptyCoroutineContext2 : CoroutineContextNode, Serializable {
    private fun readResolve(): Any = EmptyCoroutineContext2
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial
    override fun plus(context: CoroutineContextNode): CoroutineContextNode = context
    override fun minusKey(key: ContextKey<*>): CoroutineContextNode = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
