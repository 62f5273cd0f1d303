/*
 * detailView is typed only as View, so callers must know which header kind built the binding
 * before treating it as an image or a text.
 */
package app.article.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of an article header with an image. [detailView] is the logo image in the full-height
 * header and the caption text in the half-width one.
 */
class HeaderBinding(
    @JvmField val root: View,
    @JvmField val articleHeader: View,
    @JvmField val detailView: View,
    @JvmField val headerPrimeImage: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
