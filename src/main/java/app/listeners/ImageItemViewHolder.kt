package app.listeners

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.pagerender.UiCancellableTask as PendingRequest

class ImageItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Each lookup runs at most once, on first access.
     */
    val descriptionView: Lazy<Any?> = lazy(ViewLookup(0, this))
    val imageView: Lazy<Any?> = lazy(ViewLookup(1, this))
    var pendingRequest: PendingRequest? = null

    /**
     * Only the listener is cleared; the request stays referenced.
     */
    fun detachRequest() {
        pendingRequest?.let {
            it.listener = null
        }
    }

    /**
     * Fails if the layout has no article_image view.
     */
    fun requireImageView(): ImageView = imageView.value as ImageView
}
