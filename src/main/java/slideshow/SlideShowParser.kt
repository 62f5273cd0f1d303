/*
 * Builds the slideshow's picture URIs and texts once, in init, using a folder listing or
 * property-list reading depending on the kind of source.
 */
package slideshow

import android.net.Uri
import android.os.Parcelable
import reader.boxes.PlistParser
import java.io.File

/**
 * Reads a slideshow box's content at [source]: its pictures as file URIs (what the slideshow
 * screen receives), with an optional title and description.
 *
 * A folder gives its picture files in name order and no texts. A file is read as an XML property
 * list like the page box files: "title", "description" and "images" (paths relative to the
 * file's folder). A missing or unreadable source gives an empty slideshow.
 */
class SlideShowParser(source: File) {
    val images: List<Parcelable>
    val title: String?
    val description: String?

    init {
        if (source.isDirectory) {
            // Extensions are compared in lowercase, so PHOTO.JPG counts. An unreadable folder
            // lists null, which gives no pictures. Names sort case-sensitively, so B.jpg comes
            // before a.jpg.
            images = source.listFiles { file -> file.extension.lowercase() in PICTURE_EXTENSIONS }
                .orEmpty()
                .sortedBy { it.name }
                .map { Uri.fromFile(it) }
            title = null
            description = null
        } else {
            // Any parse failure, including a missing file, becomes an empty map.
            val plist = runCatching { PlistParser.load(source.path) }.getOrNull().orEmpty()
            // Non-text entries are dropped. For example, img/1.jpg beside /x/show.plist gives
            // /x/img/1.jpg.
            images = (plist["images"] as? List<*>).orEmpty()
                .filterIsInstance<String>()
                .map { Uri.fromFile(File(source.parentFile, it)) }
            title = plist["title"] as? String
            description = plist["description"] as? String
        }
    }

    private companion object {
        val PICTURE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif")
    }
}
