/*
 * Describes one issue download, stored with Gson field names, and derives its URL, its file paths
 * and its notification id from the issue and the ticket.
 */
package com.ldf.elle.view.service.download

import ads.MagazineReader
import com.google.gson.annotations.SerializedName
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.ldf.elle.view.network.model.EvdarixIssue
import java.io.File

data class EvdarixDownload(
    @SerializedName("evdarixIssue")
    val evdarixIssue: EvdarixIssue,
    @SerializedName("ticketMid")
    val ticketMid: String,
    @SerializedName("downloadedAt")
    val downloadedAt: Long,
    @SerializedName("state")
    var state: State = State.NONE
) {
    /**
     * Declared outside the constructor, so progress is left out of the data class equals,
     * hashCode, toString and copy.
     */
    var progress = 0

    enum class State {
        NONE,
        DOWNLOADING,
        DOWNLOADED,
        ERROR
    }

    /**
     * The remote URL template has "{MID}" replaced by the ticket, not by the issue MID.
     */
    val downloadUrl: String
        get() = RemoteConfig.getEvdarixDownloadUrl().replace("{MID}", ticketMid)

    val issueMID: String
        get() = evdarixIssue.mid

    /**
     * Files sit under MagazineReader.downloadDir: "<issueMID>.complete" and the bare "<issueMID>".
     */
    val localCompleteFile: File
        get() = File(MagazineReader.downloadDir, "$issueMID.complete")

    val localFile: File
        get() = File(MagazineReader.downloadDir, issueMID)

    /**
     * For issue number "12" this gives 1012, one above the job id that DownloadUseCase derives.
     */
    val notificationId: Int
        get() = 1_000 + Integer.parseInt(evdarixIssue.number)
}
