@file:JvmName("CrashLoggerKt")

package app.util

import androidx.fragment.app.d_2
import androidx.lifecycle.l_2
import java.util.Collections
import yd.b_2

fun logError(consentStore: b_2, throwable: Throwable, className: String?) {
    val sessionDispatcher = consentStore.a
    // The class name is queued on o.a before the throwable, so it is recorded first.
    val logMethod = d_2(sessionDispatcher, "className", className, 2)
    sessionDispatcher.o.a.a(logMethod)
    val paramsMap = Collections.EMPTY_MAP
    sessionDispatcher.o.a.a(l_2(sessionDispatcher, throwable))
}
