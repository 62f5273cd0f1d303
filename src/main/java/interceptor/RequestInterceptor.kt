/*
 * Copies the settings' headers onto each outgoing request through an OkHttp interceptor.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response
import settings.InterceptorSettings

/**
 * Adds the headers of [settings] to each request of the image client before it goes out.
 */
class RequestInterceptor(private val kind: Int, private val settings: InterceptorSettings) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // header() replaces any header of the same name already on the request, and the map is
        // read on every call, so a change applies to the next request.
        settings.headers.forEach { (name, value) -> request.header(name, value) }
        return chain.proceed(request.build())
    }
}
