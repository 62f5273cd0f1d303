/*
 * Loads URLs or resources into ImageViews with Glide, and skips the load entirely when
 * isContextAlive rejects the view's context. dpToPixels is a separate conversion that uses the
 * system display density.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

// Utilitaires pour le chargement d’images avec Glide.
fun dpToPixels(dp: Int): Int {
    // The product is truncated, not rounded: 10 dp at density 2.75 gives 27.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Null gives false, and an Application gives true. Activities count only while not destroyed. Any
 * other context is accepted.
 */
fun isContextAlive(context: Context?): Boolean {
    if (context == null) return false
    if (context is Application) return true
    if (context is FragmentActivity) return !context.isDestroyed
    if (context is Activity) return !context.isDestroyed
    return true
}

fun ImageView.loadImage(
    imageUrl: String,
    placeholder: Int = 0,
    crossFade: Boolean = true,
    withListener: Boolean = true
) {
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    // Center-cropping is tied to crossFade: options get CenterCrop only when it is true.
    if (crossFade) options.transform(CenterCrop())
    if (isContextAlive(context)) {
        val manager = Glide.with(context)
        // The options become defaults on the manager, so they also apply to later requests through
        // it. The lock serializes this update.
        synchronized(manager) { manager.applyDefaultRequestOptions(options) }
        val request = manager.load(imageUrl).placeholder(placeholder).listener(null)
        if (withListener) {
            // When withListener is true, a drawable transition is set with cross-fade disabled.
            request.transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false).build()))
        }
        request.into(this)
    }
}

/**
 * Uses fixed options for every call: RESOURCE disk caching, center-crop and placeholder 0.
 */
fun ImageView.loadImageResource(resId: Int) {
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    options.transform(CenterCrop())
    if (isContextAlive(context)) {
        val manager = Glide.with(context)
        synchronized(manager) { manager.applyDefaultRequestOptions(options) }
        manager.load(resId)
            .placeholder(0)
            .into(this)
    }
}
