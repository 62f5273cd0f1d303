/*
 * Reacts to the result of a Glide request in one of four ways, chosen by kind, by casting owner
 * and resource to the types that branch expects. If the owner does not match its branch, or a
 * Bitmap branch gets something else, a ClassCastException is thrown. The return value follows
 * Glide's rule: true means the listener consumed the event and the target is not notified, while
 * false lets the target handle it as usual.
 */
package feature.image.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.utils.runOnUiThread
import zoom.ZoomContentHolder

/**
 * Glide listener whose reaction is chosen by [kind]: 0 and 1 hand the result to an [ImageLoadCallback],
 * 2 resizes the zoom view of a [ZoomContentHolder], any other value shows the image in a
 * [ZoomableImageFullScreenActivity].
 */
internal class ImageLoadListener(val kind: Int, val owner: Any) : RequestListener<Any> {
    override fun onResourceReady(resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
            when (kind) {
                // Kind 0 posts the bitmap to the callback on the UI thread and returns true, so
                // the Glide target never receives the resource.
                0 -> {
                    val bitmap = resource as Bitmap
                    val callback = owner as ImageLoadCallback
                    runOnUiThread { callback.setBitmap(bitmap) }
                    true
                }
                // Kind 1 also posts the bitmap to the callback, but it returns false, so the
                // target still gets the resource as well.
                1 -> {
                    runOnUiThread { (owner as ImageLoadCallback).setBitmap(resource as Bitmap) }
                    false
                }
                // Kind 2 ignores the resource. It only re-applies layout params to the zoom view,
                // based on whether navigation is visible, and then lets the target display the
                // image.
                2 -> {
                    val holder = owner as ZoomContentHolder
                    // The chain yields null if the binding or container is null, or if the first
                    // child is not a ZoomView. In that case nothing is changed.
                    val zoomView = holder.binding?.container?.getChildAt(0) as? ZoomView
                    if (zoomView != null) {
                        zoomView.layoutParams =
                                holder.zoomLayoutParams(holder.navigableView?.isNavVisible?.invoke() == true)
                    }
                    false
                }
                else -> {
                    val bitmap = resource as Bitmap
                    val activity = owner as ZoomableImageFullScreenActivity
                    activity.runOnUiThread { activity.showImage(bitmap) }
                    true
                }
            }

    /**
     * On failure, kind 0 swallows the error, kind 1 notifies the callback on the UI thread, kind 2
     * leaves it to the target, and any other kind starts the activity's postponed enter transition
     * so the transition still runs without an image.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean =
            when (kind) {
                0 -> true
                1 -> {
                    runOnUiThread { (owner as ImageLoadCallback).invokeCallback() }
                    false
                }
                2 -> false
                else -> {
                    (owner as ZoomableImageFullScreenActivity).startPostponedEnterTransition()
                    true
                }
            }
}
