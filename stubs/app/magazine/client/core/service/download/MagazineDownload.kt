// Stand-in: the magazine-client library's download model (app.magazine.client.core.service.
// download.MagazineDownload), as com/ldf/elle/view/service/download/DownloadService reads it: an
// issue (the program's EvdarixIssue), its url, the downloaded (encrypted) and the readable file,
// status and progress.
package app.magazine.client.core.service.download

import com.ldf.elle.view.network.model.EvdarixIssue
import java.io.File

class MagazineDownload(
    val evdarixIssue: EvdarixIssue,
    val url: String,
    val encryptedFile: File,
    val decryptedFile: File
) {
    enum class Status { NONE, DOWNLOADING, DOWNLOADED, ERROR }

    val id: String
        get() = evdarixIssue.mid

    var status: Status = Status.NONE
        private set

    var progress: Int = 0

    fun updateStatus(status: Status) {
        this.status = status
    }
}
