/*
 * Glide hands the loaded bitmap to onResourceReady. It saves the bitmap as a JPEG at quality 90,
 * turns the file into a content URI and starts the chooser from the fragment. onLoadCleared has
 * nothing to release.
 */
package app.article

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Receives the gallery photo loaded for sharing and opens the share chooser with the photo and
 * shareText ("title url"). alt titles the chooser. The photo is written to the app's cache and
 * handed to the receiving app through the app's FileProvider (read permission on that one file).
 */
class ShareImageTarget(
    private val fragment: Fragment,
    private val shareText: String,
    private val alt: String
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The photo may arrive after the page is gone; nothing is shared then.
        val context = fragment.context ?: return
        // Every share writes over the same shared/photo.jpg, and the folder is created first if it
        // is missing.
        val file = File(File(context.cacheDir, "shared").apply { mkdirs() }, "photo.jpg")
        file.outputStream().use { resource.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The authority is the package name plus .fileprovider, and it must match the FileProvider
        // declared for the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, shareText)
            // Without this flag the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(Intent.createChooser(intent, alt))
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
