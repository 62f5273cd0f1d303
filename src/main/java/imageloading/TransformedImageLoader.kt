/*
 * Listens to a repository and, on success, asks Glide to load the result into the holder's image
 * view with two transformations. The transformations run in the order given, so rounding comes
 * after the first one.
 */
package imageloading

import android.content.Context
import app.listeners.ImageItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/**
 * Receives the address of an article picture (local path or server URL) and shows it in the
 * summary row's image view through [transformation] then [rounded]. [kind] 1 is the mini summary.
 * A failure leaves the placeholder in place.
 */
class TransformedImageLoader(
    private val context: Context,
    private val transformation: BitmapTransformation,
    private val rounded: BitmapTransformation,
    private val holder: ImageItemViewHolder,
    private val kind: Int
) : BaseListener<Any?> {
    override fun onSuccessListener(result: Any?) {
        // The result goes to Glide as the model exactly as received.
        Glide.with(context).load(result).transform(transformation, rounded).into(holder.requireImageView())
    }

    override fun onFailure(readerError: ReaderError) {}
}
