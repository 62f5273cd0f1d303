/*
 * OkHttp interceptor whose behavior is chosen by mode. Mode 0 adds a bearer token and turns failed
 * calls into a synthetic response. Mode 1 lets requests accept old cached responses while offline.
 * Any other value rewrites responses to be cacheable for 10 seconds. The mode is fixed at
 * construction, so one instance applies only one of these behaviors.
 */
package api

import app.network.ConnectivityMonitor
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ads.PreferencesHolder
import java.util.concurrent.TimeUnit

class NetworkInterceptor(val mode: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        when (mode) {
            0 -> {
                val originalRequest = chain.request()
                val requestBuilder = originalRequest.newBuilder()

                // Pas de jeton sur les appels d'authentification
                if (!originalRequest.url.toString().contains("authenticate")) {
                    // The token is read from preferences on each request, so a newly saved
                    // TOKEN_JWT applies to the next call without rebuilding the client. Any URL
                    // containing "authenticate" skips it, including authenticate/refresh.
                    requestBuilder.header("Authorization", "Bearer ${PreferencesHolder.getPreferences().getString(
                        "TOKEN_JWT", null)}")
                }

                val newRequest = requestBuilder.build()
                return try {
                    chain.proceed(newRequest)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Response.Builder()
                        .request(newRequest).protocol(Protocol.HTTP_1_1)
                        .message("Une erreur réseau est survenue, veuillez réessayer").code(999)
                        .body("{$ex}".toResponseBody(null))
                        .build()
                }
            }
            1 -> {
                var originalRequest = chain.request()

                // Hors ligne : une réponse en cache jusqu'à 30 jours est acceptée
                if (!ConnectivityMonitor.isConnected()) {
                    // 30 days is 2,592,000 seconds, well within Int range, so the clamp keeps that
                    // value.
                    val maxStaleSeconds = TimeUnit.DAYS.toSeconds(30)
                    val maxStale = if (maxStaleSeconds <= Int.MAX_VALUE) maxStaleSeconds.toInt() else Int.MAX_VALUE

                    val cacheControl = CacheControl.Builder().maxStale(maxStale, TimeUnit.SECONDS).build()

                    val requestBuilder = originalRequest.newBuilder()
                    // Both headers are cleared first so that a caller's no-cache or max-age cannot
                    // conflict with the max-stale=2592000 directive set below.
                    requestBuilder.removeHeader("Pragma")
                    requestBuilder.removeHeader("Cache-Control")
                    val value = cacheControl.toString()
                    if (value.isEmpty()) {
                        requestBuilder.removeHeader("Cache-Control")
                    } else {
                        requestBuilder.header("Cache-Control", value)
                    }
                    originalRequest = requestBuilder.build()
                }

                // When connected, the request passes through unchanged.
                return chain.proceed(originalRequest)
            }
            else -> {
                val response = chain.proceed(chain.request())

                // Réponses gardées en cache 10 secondes
                val cacheAgeSeconds = TimeUnit.SECONDS.toSeconds(10)
                val cacheAge = if (cacheAgeSeconds <= Int.MAX_VALUE) cacheAgeSeconds.toInt() else Int.MAX_VALUE
                val cacheControl = CacheControl.Builder().maxAge(cacheAge, TimeUnit.SECONDS).build()

                val responseBuilder = response.newBuilder()
                responseBuilder.removeHeader("Pragma")
                responseBuilder.removeHeader("Cache-Control")
                val value = cacheControl.toString()
                responseBuilder.header("Cache-Control", value)
                return responseBuilder.build()
            }
        }
    }
}
