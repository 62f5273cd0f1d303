/*
 * Acts as a fallback step over an earlier response: a non-null response is returned as is, and
 * only a null one triggers a fresh request on the shared NetworkApiClient instance. caseId picks
 * the fallback: 0 uses requestIgnoringErrors, 2 fetches newsletters, and 1 or any other value
 * fetches subscriptions.
 */
package api

import com.ldf.elle.view.network.model.response.BaseResponse

class ResponseLambda(val caseId: Int) : suspend (BaseResponse?) -> BaseResponse? {

    override suspend fun invoke(response: BaseResponse?): BaseResponse? {
        return when (this.caseId) {
            0 -> {
                if (response != null) {
                    response
                } else {
                    val networkApiClient = NetworkApiClient.instance
                    // The fallback result is cast to BaseResponse?, so it can itself be null.
                    networkApiClient.requestIgnoringErrors() as BaseResponse?
                }
            }
            1 -> {
                if (response != null) {
                    response
                } else {
                    val networkApiClient2 = NetworkApiClient.instance
                    networkApiClient2.fetchSubscriptions() as BaseResponse?
                }
            }
            2 -> {
                if (response != null) {
                    response
                } else {
                    val networkApiClient3 = NetworkApiClient.instance
                    networkApiClient3.fetchNewsletters() as BaseResponse?
                }
            }
            else -> {
                if (response != null) {
                    response
                } else {
                    val networkApiClient4 = NetworkApiClient.instance
                    networkApiClient4.fetchSubscriptions() as BaseResponse?
                }
            }
        }
    }
}
