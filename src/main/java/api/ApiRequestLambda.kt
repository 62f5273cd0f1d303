/*
 * Wraps one of six network requests as a suspendable no-argument function: caseId picks the call,
 * and key is passed as its one argument, either as is or inside a bundle. Cases 0 to 2 use
 * ContentRepository.api and the rest use NetworkApiClient.api. A missing client or remote-config
 * path makes invoke return null instead of a response. Its type matches the request parameter of
 * SafeApiCall.safeCall, which casts the result to a Retrofit Response.
 */
package api

import com.ldf.elle.view.network.model.bundle.EvdarixTicketBundle
import com.ldf.elle.view.network.model.bundle.RefreshTokenBundle
import com.ldf.elle.view.network.model.bundle.ResetPasswordBundle
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import retrofit2.Response

class ApiRequestLambda(val key: String, val caseId: Int) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Any caseId outside 0 to 4 falls to the reset-password request, so an unknown id still
        // sends a request.
        return when (this.caseId) {
            0 -> {
                // The __URL__ marker in the config template is replaced by key with the fixed site
                // prefix stripped; removePrefix leaves key unchanged when it lacks that prefix,
                // and a missing template returns null before the API is checked.
                val url = RemoteConfig.getApiPath("article_url")?.let {
                    it.replace(
                        "__URL__",
                        key.removePrefix(
                            "https://www.magazine.example/"
                        )
                    )
                }
                    ?: return null
                val articleApi =
                    ContentRepository.api ?: return null
                articleApi.getArticle(url) as Response<*>?
            }
            1 -> {
                val api =
                    ContentRepository.api ?: return null
                api.getCurrentMagazineCover(
                    key
                ) as Response<*>?
            }
            2 -> {
                val dateStr = key
                val api = ContentRepository.api
                val itemApiResponse: Response<*>? = if (api != null) {
                    api.getHome(dateStr) as Response<*>?
                } else null
                // The fetch date is saved only when a response arrived and its network response is non-null.
                if (itemApiResponse != null && itemApiResponse.raw().networkResponse != null) {
                    // OkHttp leaves networkResponse null when a response was served only from
                    // cache, so cached results never move the saved fetch date.
                    ContentRepository.saveLastFetchDate(
                        dateStr
                    )
                }
                itemApiResponse
            }
            3 -> {
                val apiClient =
                    NetworkApiClient.api ?: return null
                apiClient.createEvdarixTicket(
                    EvdarixTicketBundle(
                        key
                    )
                ) as Response<*>?
            }
            4 -> {
                val apiClient =
                    NetworkApiClient.api ?: return null
                apiClient.loginRefresh(
                    RefreshTokenBundle(
                        key
                    )
                ) as Response<*>?
            }
            else -> {
                val apiClient =
                    NetworkApiClient.api ?: return null
                apiClient.resetPassword(
                    ResetPasswordBundle(
                        key
                    )
                ) as Response<*>?
            }
        }
    }
}
