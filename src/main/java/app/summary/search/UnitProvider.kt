/*
 * A shared no-argument function that does nothing and returns Unit.
 */
package app.summary.search

import kotlin.jvm.internal.Lambda

object UnitProvider : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = Unit
}
