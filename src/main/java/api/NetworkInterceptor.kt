package api

import app.network.ConnectivityMonitor
import com.google.android.gms.internal.mlkit_vision_face_bundled.nd_2
import net.jalvovia.b_2
import net.jalvovia.c0_2
import net.jalvovia.d0_2
import net.jalvovia.h_2
import net.jalvovia.j0_2
import net.jalvovia.k0_2
import net.jalvovia.l0
import net.jalvovia.q0_2
import net.jalvovia.w0_2
import net.jalvovia.z_2
import om.g_2
import ads.PreferencesHolder
import java.util.concurrent.TimeUnit

/**
 * mode 0 adds the bearer token and turns exceptions into a response. mode 1 rewrites requests
 * while offline. Any other value rewrites response caching.
 */
class NetworkInterceptor(val mode: Int) : d0_2 {
    override fun intercept(chain: c0_2): q0_2 {
        when (mode) {
            0 -> {
                val originalRequest = (chain as g_2).e
                val requestBuilder: k0_2 = originalRequest.a()

                // Pas de jeton sur les appels d'authentification
                if (!originalRequest.a.b().contains("authenticate")) {
                    requestBuilder.b("Authorization", "Bearer ${PreferencesHolder.getPreferences().getString(
                        "TOKEN_JWT", null)}")
                }

                val newRequest = l0(requestBuilder)
                return try {
                    chain.b(newRequest)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    q0_2(
                        newRequest, j0_2.HTTP_1_1, "Une erreur réseau est survenue, veuillez réessayer", 999,
                        null, z_2(emptyArray()), b_2.c("{$ex}"), null, null, null, null, 0L, 0L, null, w0_2.a
                    )
                }
            }
            1 -> {
                var originalRequest = (chain as g_2).e

                // Hors ligne : une réponse en cache jusqu'à 30 jours est acceptée
                if (!ConnectivityMonitor.isConnected()) {
                    // 30 days is 2,592,000 seconds, which fits in an Int, so the clamp only guards
                    // larger values.
                    val maxStaleSeconds = TimeUnit.DAYS.toSeconds(30)
                    val maxStale = if (maxStaleSeconds <= Int.MAX_VALUE) maxStaleSeconds.toInt() else Int.MAX_VALUE

                    val cacheControl = h_2(false, false, -1, -1, false, false, false, maxStale, -1, false, false,
                        false, null)

                    val requestBuilder: k0_2 = originalRequest.a()
                    // Both headers are removed first so the rewritten request carries a single
                    // cache directive.
                    requestBuilder.c.D("Pragma")
                    requestBuilder.c.D("Cache-Control")
                    val value = cacheControl.toString()
                    if (value.isEmpty()) {
                        requestBuilder.c.D("Cache-Control")
                    } else {
                        requestBuilder.b("Cache-Control", value)
                    }
                    originalRequest = l0(requestBuilder)
                }

                return chain.b(originalRequest)
            }
            else -> {
                val response = (chain as g_2).b(chain.e)

                // Réponses gardées en cache 10 secondes
                val cacheAgeSeconds = TimeUnit.SECONDS.toSeconds(10)
                val cacheAge = if (cacheAgeSeconds <= Int.MAX_VALUE) cacheAgeSeconds.toInt() else Int.MAX_VALUE
                val cacheControl = h_2(false, false, cacheAge, -1, false, false, false, -1, -1, false, false,
                    false, null)

                val responseBuilder = response.b()
                responseBuilder.f.D("Pragma")
                responseBuilder.f.D("Cache-Control")
                val value = cacheControl.toString()
                val headers = responseBuilder.f
                nd_2.b("Cache-Control")
                nd_2.c(value, "Cache-Control")
                headers.D("Cache-Control")
                nd_2.a(headers, "Cache-Control", value)
                return responseBuilder.a()
            }
        }
    }
}
