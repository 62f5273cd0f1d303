/*
 * Rejects a quickly repeated call to the same restricted URL by throwing TooManyRequestException
 * instead of sending it. Restricted URLs contain "configuration", "/presentations/" or
 * "users/transfers". For each call, intercept first loads the threshold from stored configuration,
 * then asks blockRequest whether to block. If the call is not blocked and its URL is restricted,
 * intercept records the URL and time in the companion's lastRequest. That record is shared by
 * every instance of this interceptor, and the call then proceeds.
 */
package io.fenteno.network

import io.fenteno.common.ExcludeGenerated
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYLogger
import io.fenteno.storage.PLYStorage
import java.io.IOException
import net.jalvovia.Interceptor
import net.jalvovia.Request
import net.jalvovia.Response

@ExcludeGenerated
internal class NetworkLimitationInterceptor(
    private val storage: PLYStorage,
) : Interceptor {

    private var limitationThreshold: Double = DEFAULT_REQUEST_THRESHOLD

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val builder = originalRequest.newBuilder()
        val url = originalRequest.url

        // The threshold is read from storage while it still equals the default, so a stored value
        // of 1.0 is re-read on every call.
        if (this.limitationThreshold == DEFAULT_REQUEST_THRESHOLD) {
            this.limitationThreshold = storage.getConfiguration().requestLimitationThreshold
        }

        if (blockRequest(chain)) {
            // The matched pattern has its slashes stripped for the message, so "/presentations/"
            // is logged as "presentations".
            val urlToCheck = urlWithRestriction(url.toString())?.replace("/", "")
            val message = "Too many calls on $urlToCheck"
            PLYLogger.internalLog(message, null, LogLevel.ERROR)
            throw TooManyRequestException(message)
        } else if (urlWithRestriction(url.toString()) != null)
            // Only restricted URLs overwrite the record, so unrelated calls in between do not
            // reset the window.
            lastRequest = Pair(url.toString(), System.currentTimeMillis())

        val request = builder.build()
        return chain.proceed(request)
    }

    private fun blockRequest(chain: Interceptor.Chain): Boolean {
        val containsNoCacheParam =
            chain.request().headers["Cache-Control"]?.contains("no-cache") ?: false

        val lastTime = lastRequest?.second ?: 0L
        val lastRequest = lastRequest?.first

        // Blocking needs an exact full-URL match and an elapsed time in milliseconds below the
        // threshold; for example, with a 500 threshold, repeating a URL after 300 ms blocks it. A
        // Cache-Control header containing no-cache always bypasses the check.
        return !containsNoCacheParam &&
                chain.request().url.toString() == lastRequest && System.currentTimeMillis() - lastTime < limitationThreshold
    }

    private fun urlWithRestriction(url: String): String? {
        val apiWithRestriction = listOf("configuration", "/presentations/", "users/transfers")
        return apiWithRestriction.find { url.contains(it, ignoreCase = true) }
    }

    companion object {
        const val DEFAULT_REQUEST_THRESHOLD = 1.0
        var lastRequest: Pair<String, Long>? = null
    }

}
