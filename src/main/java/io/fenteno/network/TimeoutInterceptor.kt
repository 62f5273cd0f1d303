/*
 * Sets the read, connect and write timeouts of every call from Fenteno.getNetworkTimeOut(), which
 * is converted with toInt() and read as seconds, then proceeds with the unchanged request. The
 * timeouts apply to the chain for this call only.
 */
package io.fenteno.network

import io.fenteno.ext.Fenteno
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

internal class TimeoutInterceptor : Interceptor {
    /** Called for every request.  */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        return chain
            // Timeout in seconds
            .withReadTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)
            .withConnectTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)
            .withWriteTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)
            .proceed(originalRequest)
    }
}
