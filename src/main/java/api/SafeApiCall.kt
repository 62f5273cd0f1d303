package api

import com.google.gson.Gson
import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.network.model.response.EmptyResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import app.network.NetworkManager
import retrofit2.HttpException
import wn.p0_2

abstract class SafeApiCall(val path: String) {
    suspend fun safeCall(
        checkNetwork: Boolean = true,
        acceptedCodes: List<Int> = emptyList(),
        request: suspend () -> Any?
    ): BaseResponse {
        try {
            // With checkNetwork false, the connectivity check is skipped and the request runs
            // regardless.
            if (!checkNetwork || NetworkManager.instance.hasInternetAccess()) {
                val s = request() as p0_2<*>?
                // Only a 200 or one of the accepted codes counts as success
                val nok = s == null || s.a.d != 200 && !acceptedCodes.contains(s.a.d)
                // Any body is returned with the status set on it, even for a status outside the
                // accepted ones. So a body never turns into an ErrorResponse here.
                if (nok || s?.b as BaseResponse? != null) {
                    val body = s?.b as BaseResponse?
                    if (s != null && body != null) {
                        body.setCode(s.a.d)
                        return body
                    }
                    // A failed status with no body is thrown so the catch below can turn it into
                    // an ErrorResponse.
                    if (s != null) {
                        throw HttpException(s)
                    }
                    return ErrorResponse.UNKNOWN_API_ERROR
                } else {
                    // An accepted status with no body is reported as 200, not as the status
                    // received.
                    return EmptyResponse(200)
                }
            } else {
                return ErrorResponse.NO_NETWORK_ERROR
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return when (ex) {
                is HttpException -> {
                    // Reads an ErrorResponse from the exception's payload. The status falls back
                    // to -1 when absent, and any parse failure gives UNKNOWN_API_ERROR.
                    try {
                        (Gson().b(
                            ErrorResponse::class.java,
                            ex.b?.c?.e()
                        ) as ErrorResponse?)?.apply {
                            setCode(ex.b?.a?.d ?: -1)
                        } ?: ErrorResponse.UNKNOWN_API_ERROR
                    } catch (ex2: Exception) {
                        ErrorResponse.UNKNOWN_API_ERROR
                    }
                }

                else -> {
                    ErrorResponse.UNKNOWN_API_ERROR
                }
            }
        }
    }
}
