/*
 * Adapts a one-argument function into an androidx Observer. Each value delivered to onChanged is
 * passed to the stored function. Equality and hashing depend on that function alone. The kind
 * number is stored and switched on in onChanged, equals and getFunctionDelegate, but every branch
 * does the same thing, so wrappers that differ only in kind behave and compare alike.
 * getFunctionDelegate gives equals the other wrapper's function, so two wrappers around the same
 * function count as one observer.
 */
package app.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function and compares equal by that function.
 */
class   ObserverWrapper( function: Function1<*, *>, @JvmField val kind: Int) :
        Observer<Any?>, FunctionAdapter  {

    /**
     * Holds the function passed to the constructor. Its type is Any, so every use casts it back;
     * the constructor only accepts a Function1, so those casts succeed.
     */
    @JvmField
    val functionDelegate: Any = function

    /**
     * Every kind holds a one-argument function; the kinds told apart the callers' lambda classes.
     */
    override fun onChanged(t: Any?) {
        // Any kind, including values outside 0 to 7, runs the same cast and call, so kind never
        // changes what is invoked. Type arguments are erased at runtime, so a value of the wrong
        // type fails only inside the function itself.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            1 -> {
              @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
             2 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            else-> {
                @Suppress("UNCHECKED_CAST")
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
        }

    }

    /**
     * Kind is ignored here. For example, a wrapper of function f with kind 0 equals a wrapper of f
     * with kind 3, because both sides return f from getFunctionDelegate. The functions are
     * compared with ==, so they must be equal by the function's own equals.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            0-> {
                return other is Observer<*> && other is FunctionAdapter
                      && functionDelegate == other.getFunctionDelegate()
            }
            1-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            2-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            3-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            4-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            5-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            6-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            7-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
            else-> {
                return other is Observer<*> && other is FunctionAdapter
                        && functionDelegate == other.getFunctionDelegate()
            }
        }
    }

    /**
     * The delegate is exposed for equality.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        // Each branch does the same cast, which succeeds because a Function1 is a Function.
        0 -> { functionDelegate as Function<*> }
        1 -> { functionDelegate as Function<*> }
        2 -> { functionDelegate as Function<*> }
        3 -> { functionDelegate as Function<*> }
        4 -> { functionDelegate as Function<*> }
        5 -> { functionDelegate as Function<*> }
        6 -> { functionDelegate as Function<*> }
        7 -> { functionDelegate as Function<*> }
        else -> { functionDelegate as Function<*> }
    }


    /**
     * Uses only the delegate and leaves out kind, which matches equals, so two equal wrappers
     * always have equal hash codes.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
