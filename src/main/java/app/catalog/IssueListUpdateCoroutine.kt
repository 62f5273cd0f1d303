/*
 * Coroutine helpers that keep the catalog fragment's item list in step with download events. Each
 * suspend function holds fragment.mutex while it works. It looks the download up with
 * indexOfDownload, where -1 means not listed, then updates, inserts or removes the item and
 * notifies the adapter. notifyDownloadChanged sends the download as a payload so the item only
 * redraws its buttons.
 */
package app.catalog

import android.view.View

import com.ldf.elle.view.service.download.EvdarixDownload

import app.util.hide
import app.util.show

internal fun notifyDownloadChanged(
    fragment: MyCatalogFragment,
    position: Int,
    download: EvdarixDownload,
) {
    fragment.adapter.notifyItemChanged(position, download)
}

internal suspend fun syncDownloadProgress(
    fragment: MyCatalogFragment,
    download: EvdarixDownload,
) {
    fragment.mutex.lock()
    val position = fragment.indexOfDownload(download)
    if (position != -1) {
        fragment.updateProgress(position, download)
    }
    fragment.mutex.unlock()
}

internal suspend fun addOrUpdateDownload(
    fragment: MyCatalogFragment,
    download: EvdarixDownload,
) {
    fragment.mutex.lock()
    val index = fragment.indexOfDownload(download)
    if (index > -1) {
        fragment.updateProgress(index, download)
    } else if (index == -1) {
        // Hide the empty message if necessary
        if (fragment.binding.empty.visibility == View.VISIBLE) {
            fragment.binding.empty.hide()
            fragment.binding.recyclerView.show()
        }

        // Figure out its position in the adapter from its dateline so
        // that items are inserted in descending date order
        val position =
            fragment.itemAdapter.itemStore.items.indexOfFirst {
                // Items stay newest first: with timestamps 300, 200, 100 and a new 150, the first
                // older item is at index 2, so the new item goes there. With no older item it is
                // appended, and an equal timestamp lands after the existing ones.
                it.download.evdarixIssue.dateTimestamp < download.evdarixIssue.dateTimestamp
            }
        fragment.itemAdapter.insertItems(
            if (position == -1) {
                fragment.itemAdapter.count
            } else {
                position
            },
            CatalogIssueItem(download, fragment.updateCallback),
        )

        // Refresh the whole list after the insertion
        fragment.adapter.notifyDataSetChanged()
    }
    fragment.mutex.unlock()
}

internal suspend fun removeDownloadIfNeeded(
    fragment: MyCatalogFragment,
    download: EvdarixDownload,
) {
    fragment.mutex.lock()
    val position = fragment.indexOfDownload(download)
    if (position > -1) {
        fragment.itemAdapter.removeItem(position)

        fragment.adapter.notifyDataSetChanged()
    }

    // Show the empty message if necessary
    if (fragment.adapter.totalItemCount == 0) {
        fragment.updateEmptyState()
    }
    fragment.mutex.unlock()
}
