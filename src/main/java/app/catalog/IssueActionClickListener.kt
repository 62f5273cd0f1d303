/*
 * Handles taps on an issue in the user's catalog, for a CatalogIssueItem whose click owner is a
 * MyCatalogFragment. Action 0 passes a DownloadRemoveTask for the download to BackgroundRunner,
 * and action 1 opens the downloaded issue. Any other action goes by download state: open when
 * DOWNLOADED, cancel when DOWNLOADING, otherwise download the download's issue.
 */
package app.catalog

import ads.DownloadRemoveTask
import ads.MagazineReader
import android.view.View
import app.util.BackgroundRunner
import com.ldf.elle.view.service.download.EvdarixDownload

class IssueActionClickListener(private val holder: CatalogIssueItem, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.run {
            when (action) {
                0 -> BackgroundRunner.execute(DownloadRemoveTask(download, 0))

                1 -> MagazineReader.openDownloadedIssue((clickListener.owner as MyCatalogFragment).requireActivity(), download)

                else -> {
                    download.apply {
                        when (state) {
                            EvdarixDownload.State.DOWNLOADED -> MagazineReader.openDownloadedIssue(
                                (clickListener.owner as MyCatalogFragment).requireActivity(), download
                            )

                            EvdarixDownload.State.DOWNLOADING -> (clickListener.owner as MyCatalogFragment).cancelDownload(this)
                            else -> (clickListener.owner as MyCatalogFragment).download(this.evdarixIssue)
                        }
                    }
                }
            }
        }
    }
}
