// Stand-in: the magazine-client library's download repository (app.magazine.client.core.data.
// DownloadRepository): the saved downloads by id, in memory.
package app.magazine.client.core.data

import app.magazine.client.core.service.download.MagazineDownload
import java.util.concurrent.ConcurrentHashMap

object DownloadRepository {
    private val downloads = ConcurrentHashMap<String, MagazineDownload>()

    fun save(download: MagazineDownload) {
        downloads[download.id] = download
    }

    fun delete(download: MagazineDownload) {
        downloads.remove(download.id)
    }

    fun get(id: String): MagazineDownload? = downloads[id]

    fun all(): List<MagazineDownload> = downloads.values.toList()
}
