package app.article

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives the gallery photo loaded for sharing and opens the share chooser with the photo and
 * shareText ("title url"). alt names the stored photo and titles the chooser.
 */
class ShareImageTarget(
    private val fragment: Fragment,
    private val shareText: String,
    private val alt: String
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The photo may arrive after the page is gone; nothing is shared then.
        val context = fragment.context ?: return
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, resource, alt, null) ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
            putExtra(Intent.EXTRA_TEXT, shareText)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(Intent.createChooser(intent, alt))
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
