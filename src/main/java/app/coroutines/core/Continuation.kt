/*
 * Receives a coroutine's untyped result through resumeWith, together with the context it runs in.
 */
package app.coroutines.core

interface Continuation<in T> {
    val context: CoroutineContextNode
    fun resumeWith(result: Any?)
}
