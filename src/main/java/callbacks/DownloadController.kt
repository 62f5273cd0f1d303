/*
 * Handles the two actions on a downloaded issue row. delete queues a DownloadRemoveTask on
 * BackgroundRunner and returns at once; open asks MagazineReader to open the issue in the activity
 * of the owning fragment.
 */
package callbacks

import ads.DownloadRemoveTask
import ads.MagazineReader
import app.catalog.MyCatalogFragment
import app.util.BackgroundRunner
import com.ldf.elle.view.service.download.EvdarixDownload

/**
 * Row actions of the downloaded-issues list (kind 20): owner is the MyCatalogFragment showing the
 * rows. Delete removes the download and its files in the background; open starts the reader.
 */
class DownloadController(private val kind: Int, val owner: Any) {

    fun delete(download: EvdarixDownload) {
        BackgroundRunner.execute(DownloadRemoveTask(download, 0))
    }

    fun open(download: EvdarixDownload) {
        // The cast fails unless owner is a MyCatalogFragment, and requireActivity throws when that
        // fragment is not attached.
        MagazineReader.openDownloadedIssue((owner as MyCatalogFragment).requireActivity(), download)
    }
}
