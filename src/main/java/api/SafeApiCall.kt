/*
 * Runs a request lambda and turns every outcome into a BaseResponse, so callers get a body, an
 * empty success or an ErrorResponse instead of an exception. safeCall checks connectivity and then
 * sorts the Retrofit response by status code and body. HTTP failures are routed through
 * HttpException so that their error body can be parsed. Subclasses supply path, the remote-config
 * key that create uses to find the base URL.
 */
package api

import com.google.gson.Gson
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.EmptyResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import app.network.NetworkManager
import app.util.createRetrofit
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.HttpException
import retrofit2.Response

abstract class SafeApiCall(val path: String) {
    /**
     * Builds the service on the base URL that the remote config gives under [path]; null when the
     * config has none.
     */
    inline fun <reified T> create(): T? =
        createRetrofit(RemoteConfig.get()?.webServices?.get(path), true)?.create(T::class.java)

    suspend fun safeCall(
        throwException: Boolean = true,
        allowErrorCodes: List<Int> = emptyList(),
        request: suspend () -> Any?
    ): BaseResponse {
        try {
            // With throwException false, the connectivity check is skipped and the request runs
            // regardless.
            if (!throwException || NetworkManager.hasInternetAccess()) {
                val s = request() as Response<*>?
                // Only a 200 or one of the accepted codes counts as success
                val nok = s == null || s.code() != 200 && !allowErrorCodes.contains(s.code())
                // Examples: a 200 with a body returns that body with code 200. A 500 with no body
                // throws HttpException, which is handled below. A null response gives
                // UNKNOWN_API_ERROR. A 200 or an accepted code with no body yields
                // EmptyResponse(200).
                if (nok || s?.body() as BaseResponse? != null) {
                    val body = s?.body() as BaseResponse?
                    if (s != null && body != null) {
                        // The HTTP status is copied onto the body so callers can tell an accepted
                        // error code from a 200.
                        body.code = s.code()
                        return body
                    }
                    if (s != null) {
                        throw HttpException(s)
                    }
                    return ErrorResponse.UNKNOWN_API_ERROR
                } else {
                    return EmptyResponse(200)
                }
            } else {
                return ErrorResponse.NO_NETWORK_ERROR
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return when (ex) {
                is HttpException -> {
                    try {
                        (Gson().fromJson(
                            ex.response()?.errorBody()?.string(),
                            ErrorResponse::class.java
                        ) as ErrorResponse?)?.apply {
                            code = ex.response()?.code() ?: -1
                        } ?: ErrorResponse.UNKNOWN_API_ERROR
                    } catch (ex2: Exception) {
                        ErrorResponse.UNKNOWN_API_ERROR
                    }
                }

                else -> {
                    // Any other exception, including a failed cast of the request result to
                    // Response, maps to UNKNOWN_API_ERROR.
                    ErrorResponse.UNKNOWN_API_ERROR
                }
            }
        }
    }
}
