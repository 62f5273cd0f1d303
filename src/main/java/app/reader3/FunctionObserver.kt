/*
 * Adapts a one-argument Kotlin function into a LiveData Observer whose equals and hashCode follow
 * the wrapped function, so two wrappers around the same function compare equal.
 */
package app.reader3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("UNCHECKED_CAST")
class FunctionObserver(function: (Any?) -> Any, val type: Int): Observer<Any?>, FunctionAdapter {

	val function = function as Function<*>

	override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(value: Any?) {
		(function as (Any?) -> Any).invoke(value)
	}

	override fun equals(other: Any?): Boolean {
		return (other is Observer<*>) && (other is FunctionAdapter && function == other.getFunctionDelegate())
	}

	override fun hashCode(): Int {
		return function.hashCode()
	}
}
