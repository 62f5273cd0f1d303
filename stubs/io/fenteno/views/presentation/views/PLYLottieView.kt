// Stand-in for the paywall SDK's Lottie view (io.fenteno.views.presentation.views), absent from the
// copy: only its proxy handler a(), which the copy's views/lottie/LottieInvocationHandler forwards
// every call of a reflective Lottie listener proxy to. Lottie is not on the build's class path, so
// the listener does nothing: Object's methods answer for the proxy itself, listener calls return null.
package io.fenteno.views.presentation.views

import java.lang.reflect.Method

object PLYLottieView {
    @JvmStatic
    fun a(proxy: Any, method: Method, args: Array<Any?>?): Any? = when (method.name) {
        "equals" -> proxy === args?.firstOrNull()
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "PLYLottieView listener@" + Integer.toHexString(System.identityHashCode(proxy))
        else -> null
    }
}
