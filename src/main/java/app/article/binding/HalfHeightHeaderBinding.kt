/*
 * Stores the header and image views as public fields, returns root for the ViewBinding interface,
 * and uses kind to tag its layout.
 */
package app.article.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the half-height article header: header texts over the main image. */
class HalfHeightHeaderBinding(
    @JvmField val root: View,
    @JvmField val articleHeader: View,
    @JvmField val halfHeightHeaderPrimeImage: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = root
}
