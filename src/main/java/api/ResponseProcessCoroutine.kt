/*
 * Both helpers return a given non-null response, and only otherwise query
 * NetworkApiClient.instance by the path.
 */
package api

import com.ldf.elle.view.network.model.response.BaseResponse

suspend fun processResponse(
    response: BaseResponse?,
    path: String
): BaseResponse? = response ?: NetworkApiClient.instance.requestByName(path)

suspend fun processResponseProfile(
    response: BaseResponse?,
    path: String
): BaseResponse? = response ?: NetworkApiClient.instance.fetchProfile(path)
