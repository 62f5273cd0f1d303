/*
 * Fold operation that writes each visited element into elements at the shared counter and then
 * advances it, so the caller must size the array to hold every element.
 */
package app.coroutines.core

import kotlin.jvm.internal.Ref

class ContextFolder(
    private val elements: Array<CoroutineContextNode>,
    private val index: Ref.IntRef
): Function2<Unit, ContextElement, Unit> {
    override fun invoke(unused: Unit, element: ContextElement) {
        elements[index.element++] = element
    }
}
