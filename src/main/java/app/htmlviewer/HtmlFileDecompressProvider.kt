/*
 * Unpacks an HTML box's zip archive on the calling thread and delivers the outcome on the main
 * thread. The outcome is either a Success wrapping the start page file or the IOException. The
 * loading object stands for the box's state while this runs.
 */
package app.htmlviewer

import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.utils.runOnUiThread
import java.io.File
import java.io.IOException

/** Unzips the HTML content of an HTMLBox; HtmlFragment hands its ZipUtils to the view-model factory. */
typealias HtmlFileDecompressProvider = ZipUtils

/** State of an HTML box whose content is being unzipped. */
object HtmlFileLoadingState {
    override fun toString() = "LOADING"
}

/**
 * Unzips the archive at [HTMLBox.src] into the folder beside it named after the archive (for
 * example issue/box1.zip into issue/box1) and gives [onResult], on the main thread, a Success with
 * the box's start page [HTMLBox.html] in that folder, or the IOException that stopped the unzip.
 * Must be called off the main thread.
 */
fun ZipUtils.decompress(htmlBox: HTMLBox, onResult: (Any?) -> Unit) {
    val zip = File(htmlBox.src)
    val folder = File(zip.parentFile, zip.nameWithoutExtension)
    val result: Any = try {
        ZipUtils.unzip(zip, folder)
        Success(File(folder, htmlBox.html))
    } catch (e: IOException) {
        // Only an IOException is caught; any other exception from unzip escapes, and onResult is
        // then never called.
        e
    }
    runOnUiThread { onResult(result) }
}
