/*
 * Stores its views as public JVM fields and returns the stored root for the ViewBinding interface.
 * contentView is only a read-only alias of content.
 */
package app.article.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of an article item whose layout has one content view besides its root: a header
 * text block, a drop-cap text, a web view or a page list. [kind] records which layout it was
 * built from.
 */
class ArticleFragmentBinding(
    @JvmField val root: View,
    @JvmField val content: View?,
    @JvmField val kind: Int = 0
) : ViewBinding {
    val contentView: View?
        get() = content

    override fun getRoot(): View = root
}
