/*
 * Predicate over saved downloads: true for every state except DOWNLOADED, so finished downloads
 * are the only ones it rejects.
 */
package downloads

import com.ldf.elle.view.service.download.EvdarixDownload

/**
 * Matches the saved downloads that did not finish (kind 8), so they are dropped at start-up.
 */
class DownloadFilter(private val kind: Int) : (EvdarixDownload) -> Boolean {
    override fun invoke(download: EvdarixDownload): Boolean =
        download.state != EvdarixDownload.State.DOWNLOADED
}
