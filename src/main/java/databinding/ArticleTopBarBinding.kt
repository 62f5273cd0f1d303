/*
 * Holds the reader page layout's views as public fields, which @JvmField exposes to Java as plain
 * fields without getters. The toolbar and the flat plan arrive as nested bindings rather than bare
 * views. getRoot returns the FrameLayout, so this binding's root is what a caller sets as the
 * screen's content.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Binding of reader_fragment, the reader's page screen: toolbar, pages, print button, cover shown
 * during the opening transition, fallback view, available-articles indicator and the flat plan
 * ([content]).
 */
class ArticleTopBarBinding(
    @JvmField val root: FrameLayout,
    @JvmField val appBarSpace: View,
    @JvmField val availableArticles: TextView,
    @JvmField val availableArticlesArrow: AppCompatImageView,
    @JvmField val availableOnlyPdf: TextView,
    @JvmField val coverImage: AppCompatImageView,
    @JvmField val fallbackView: OrFallbackView,
    @JvmField val content: ContentBinding,
    @JvmField val orToolbar: OrToolbarBinding,
    @JvmField val pagesRecyclerView: RecyclerView,
    @JvmField val printButton: FloatingActionButton
) : ViewBinding {
    /**
     * Returns the FrameLayout typed as View, as the ViewBinding contract requires.
     */
    override fun getRoot(): View = root
}
