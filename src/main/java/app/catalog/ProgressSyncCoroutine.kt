/*
 * Stores percentComplete on a listed download and redraws its row under fragment.mutex;
 * fetchCatalog calls the network only when no response is given.
 */
package app.catalog

import com.ldf.elle.view.network.model.response.BaseResponse
import com.ldf.elle.view.service.download.EvdarixDownload

import api.NetworkApiClient

internal suspend fun syncProgress(
    fragment: MyCatalogFragment,
    download: EvdarixDownload,
    percentComplete: Int,
) {
    fragment.mutex.lock()
    val index = fragment.indexOfDownload(download)
    // For a download that is not listed, the progress is not written.
    if (index != -1) {
        download.progress = percentComplete
        fragment.updateProgress(index, download)
    }
    fragment.mutex.unlock()
}

internal suspend fun fetchCatalog(response: BaseResponse?, mids: List<String>, number: Int): BaseResponse? {
   return response ?: NetworkApiClient.instance.fetchEvdarixCatalog(mids, number)
}
