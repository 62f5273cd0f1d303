package app.account

import androidx.fragment.app.s_2
import androidx.lifecycle.Observer
import app.article3.ArticlesCallback
import home.ActionHandler
import tutorial.FragmentLambda
import zipline.adapters.ResultCallback
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function and compares equal by that function.
 */
class   ObserverWrapper( function: Function1<*, *>, @JvmField val kind: Int) :
        Observer<Any?>, FunctionAdapter  {

    /**
     * Stored untyped. Each kind casts it back to the function type it was built with.
     */
    @JvmField
    val functionDelegate: Any = function

    /**
     * kind must match the delegate's type, or the cast throws ClassCastException. Kinds 0 and 3
     * share one type, as do kinds 2 and 6.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                (functionDelegate as FetchResult).invoke(t)
            }
            1 -> {
              (functionDelegate as FragmentLambda).invoke(t)
            }
             2 -> {
                (functionDelegate as s_2).invoke(t)
            }
            3 -> {
                (functionDelegate as FetchResult).invoke(t)
            }
            4 -> {
                (functionDelegate as ResultCallback).invoke(t)
            }
            5 -> {
                (functionDelegate as Function1<Any?, Any?>).invoke(t)
            }
            6 -> {
                (functionDelegate as s_2).invoke(t)
            }
            7 -> {
                (functionDelegate as ArticlesCallback).invoke(t)
            }
            else-> {
                (functionDelegate as ActionHandler).invoke(t)
            }
        }

    }

    /**
     * Every kind compares the same way. Two wrappers around the same function are equal whatever
     * their kind, so an equals-based collection treats them as one observer.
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
     * The cast rechecks that the delegate matches kind before it is exposed for equality.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> { functionDelegate as FetchResult }
        1 -> { functionDelegate as FragmentLambda }
        2 -> { functionDelegate as s_2 }
        3 -> { functionDelegate as FetchResult }
        4 -> { functionDelegate as ResultCallback }
        5 -> { functionDelegate as Function<*> }
        6 -> { functionDelegate as s_2 }
        7 -> { functionDelegate as ArticlesCallback }
        else -> { functionDelegate as ActionHandler }
    }


    /**
     * Hashes by the delegate alone, in step with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
