/*
 * The two load helpers reuse a non-null response and only otherwise request from
 * NetworkApiClient.instance.
 */
package api

import ads.BookmarkManager
import com.ldf.elle.view.network.model.response.BaseResponse
import flows.DataFlow
import flows.FlowOperator

suspend fun loadAllowingCodes(
    response: BaseResponse?,
    code: Int
): BaseResponse? = response ?: NetworkApiClient.instance.requestAllowingCodes(code)

suspend fun loadCatalogItem(
    response: BaseResponse?,
    itemId: Int
): BaseResponse? = response ?: NetworkApiClient.instance.fetchCatalogItem(itemId)

suspend fun loadBookmarks(code: Int, flow: DataFlow) {
    // Unlike the helpers above, this has no response short-circuit and returns Unit. Any value
    // returned by fetchBookmarkPage is discarded.
    BookmarkManager.instance.fetchBookmarkPage(code, FlowOperator(flow, 1))
}
