/*
 * One binding class serves both rubric item layouts, so a single field pair covers either a title
 * or a placeholder.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of a rubric list item: [kind] 0 is a rubric title (the root TextView is also its
 * content), 1 the loading placeholder (a shimmer root around the rubric_loading view).
 */
class RubricItemBinding(
    @JvmField val rootView: View,
    @JvmField val content: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
