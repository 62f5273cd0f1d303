/*
 * Runs as the repository's success callback for a page PDF download started by fetchPdfPage,
 * writing under fileName in the PageImageCache directory. On success it marks the page ready with
 * the file's absolute path before notifying listeners, so they can read it. Any Throwable,
 * including the create failures below, is rewrapped with code 1 as a PagePDFRenderError followed
 * by an error notification.
 */
package app.pagerender

import android.util.Log
import app.image.CacheFileErrors
import app.image.PageImageCache
import app.util.copy
import com.evdarix.onereader.data.error.ReaderError
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/** Copies the PDF stream into the cache directory and reports the result on the page callbacks. */
class PdfStreamWriter(
    val owner: PdfPageRenderer,
    val fileName: String,
    val pageNumber: Int,
) : (InputStream, Int) -> Unit {

    override fun invoke(inputStream: InputStream, contentLength: Int) {
        val renderer = owner.getRenderer() as PageImageCache
        val callback = owner.callbacks
        try {
            renderer.ensureCacheDir()
            val outFile = File(renderer.cacheDir, fileName)

            inputStream.use {
                Log.v("e", "Will delete existing: ${outFile.exists()}; ${outFile.name}")

                // An existing file is replaced. It must be deleted and then created fresh, and a
                // failure at either step throws with code 2 or 3.
                if (outFile.exists() && !outFile.delete()) {
                    throw CacheFileErrors.create(null, 2)
                } else if (!outFile.createNewFile()) {
                    throw CacheFileErrors.create(null, 3)
                }

                FileOutputStream(outFile).use { oStream ->
                    inputStream.copy(oStream)
                }
            }

            Log.v("e", "File written: ${outFile.exists()}; ${outFile.name}")

            callback.setReady(pageNumber, outFile.absolutePath)
            callback.notifyListeners(pageNumber)
        } catch (e: Throwable) {
            val error = CacheFileErrors.create(e, 1)
            callback.setError(pageNumber, ReaderError.IssueError.PagePDFRenderError(error.message!!, error))
            callback.onError(pageNumber)
        }
    }
}
