/*
 * Returns the intercepted continuation when the receiver is a c_2, otherwise the receiver.
 */
package app.util

import app.coroutines.core.e_2
import tk.c_2

fun e_2<*>.unwrapContinuation(): e_2<*> {
    return (this as? c_2)?.intercepted() ?: this
}
