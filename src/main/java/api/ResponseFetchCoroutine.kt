/*
 * Each helper returns the response it was given when that is non-null. Only when it is null does
 * it suspend on the matching NetworkApiClient.instance request, so a response the caller already
 * has skips that request.
 */
package api

import com.ldf.elle.view.network.model.response.BaseResponse

suspend fun responseFetch(response: BaseResponse?, path: String, email: String) = response ?: NetworkApiClient.instance.requestPair(path, email)

suspend fun responseFetchAlt(response: BaseResponse?, domain: String, code: String) = response ?: NetworkApiClient.instance.requestPairAlt(domain, code)

suspend fun responseFetchTwo(response: BaseResponse?, slug: String, email: String) = response ?: NetworkApiClient.instance.requestPairTwo(slug, email)
