package ads

import com.ldf.elle.view.service.download.EvdarixDownload

internal class EvdarixDownloadFilter(private val reference: EvdarixDownload, private val filterMode: Int) :
    (EvdarixDownload) -> Boolean {

    override fun invoke(download: EvdarixDownload): Boolean {
        // Any filterMode other than 0 compares the evdarixIssue mid of both downloads.
        return when (filterMode) {
            // mode 0 compares against the reference's issue MID
            0 -> download.evdarixIssue.mid == reference.issueMID
            else -> download.evdarixIssue.mid == reference.evdarixIssue.mid
        }
    }
}
