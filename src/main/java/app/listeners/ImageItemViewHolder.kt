/*
 * Holds an image row's description and image views, each found on first access through ViewLookup,
 * plus request tasks. detachRequest clears the pending request's listener and leaves the request
 * object in place.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pagerender.UiCancellableTask
import app.pagerender.UiCancellableTask as PendingRequest

class ImageItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val descriptionView: TextView by lazy { ViewLookup(0, this)() as TextView }
    val imageView: ImageView by lazy { ViewLookup(1, this)() as ImageView }
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var uiCancellableTask: UiCancellableTask
    var pendingRequest: PendingRequest? = null

    fun detachRequest() {
        pendingRequest?.let {
            it.listener = null
        }
    }

    fun requireImageView(): ImageView = imageView
}
