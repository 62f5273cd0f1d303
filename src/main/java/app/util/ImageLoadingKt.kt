package app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.bridge.DelegateHolder
import com.bumptech.glide.Glide

// Utilitaires pour le chargement d’images avec Glide.
fun dpToPixels(dp: Int): Int {
    // Uses the system density rather than a context's, and truncates, so 10 dp at 2.625 gives 26.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Glide refuses to load into a destroyed activity. Contexts that are not activities always count
 * as alive.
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
    val options = c7.g_2().e(m6.k_2.d)
    if (crossFade) options.w(t6.g_2(), true)
    // When the context is dead, nothing is loaded and the view keeps its current image.
    if (isContextAlive(context)) {
        val manager = Glide.with(context)
        synchronized(manager) { manager.q(options) }
        val request = manager.load(imageUrl).m(placeholder).listener(null)
        if (withListener) {
            val dispatcher = v6.d_2()
            dispatcher.a = DelegateHolder(8, false)
            request.K(dispatcher)
        }
        request.into(this)
    }
}

fun ImageView.loadImageResource(resId: Int) {
    val options = c7.g_2().e(m6.k_2.d)
    options.w(t6.g_2(), true)
    if (isContextAlive(context)) {
        val manager = Glide.with(context)
        synchronized(manager) { manager.q(options) }
        val builder = manager.`as`(Drawable::class.java)
        builder.C(builder.I(resId))
            .m(0)
            .into(this)
    }
}
