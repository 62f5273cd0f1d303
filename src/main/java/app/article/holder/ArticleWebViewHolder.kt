/*
 * Holds a web-backed article page whose behaviour depends on kind. Kind 1 builds no binding, so
 * binding stays null and the page calls below skip their work. Any other kind wraps the shimmer
 * root and its linear container in an ArticleFragmentBinding. For kind 0, a bind only casts the
 * model, and an update tints the container's children for the display mode. Other kinds load the
 * page URL on bind and push the model's reading settings into the web view on update.
 */
package app.article.holder

import android.util.Log
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import app.article.model.NavigableViewBase
import app.article.model.NavigableViewHolder
import app.article.binding.ArticleFragmentBinding
import app.toolbar.ToolbarState
import app.util.DisplayModeTints
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import com.evdarix.onereader.feature.base.view.OrWebView
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout

class ArticleWebViewHolder(view: View, private val kind: Int) : NavigableViewHolder(view) {

    /**
     * Null for kind 1; the safe calls on it below depend on that.
     */
    var binding: ViewBinding? = null

    init {
        when (kind) {
            1 -> {
            }
            else -> {
                val linearContainer = ViewBindings.findChildViewById(view, R.id.linearContainer) as LinearLayoutCompat?
                if (linearContainer == null) {
                    val resourceName = view.resources.getResourceName(R.id.linearContainer)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                binding = ArticleFragmentBinding(view as ShimmerFrameLayout, linearContainer, 7)
            }
        }
    }

    override fun bindModel(item: ToolbarState) {
        when (kind) {
            0 -> {
                // Kind 0 only checks the model type here; an item that is not a NavigableViewBase
                // throws ClassCastException.
                val model = item as NavigableViewBase
            }
            else -> {
                val model = item as NavigableViewBase
                if (model is ArticlesPageWebModel) {
                    (binding as ArticleFragmentBinding?)?.let { pageBinding ->
                        (pageBinding.content as OrWebView).loadUrl(model.url)
                    }
                } else {
                    Log.d("k", "onModelBound: model wrong type $model")
                }
            }
        }
    }

    override fun updateModel(item: ToolbarState) {
        when (kind) {
            0 -> {
                val model = item as NavigableViewBase
                // Every child of the container gets the same tint list, so the whole block follows
                // the display mode.
                val tintList = DisplayModeTints.colorStateList(
                    model.displayMode,
                    itemView.context
                )
                // The non-null cast holds for kind 0, which always receives a binding in init.
                with((binding as ArticleFragmentBinding).content as LinearLayoutCompat) {
                    for (i in 0 until childCount) {
                        (getChildAt(i) ?: throw IndexOutOfBoundsException()).setBackgroundTintList(tintList)
                    }
                }
            }
            else -> {
                val model = item as NavigableViewBase
                if (model is ArticlesPageWebModel) {
                    (binding as ArticleFragmentBinding?)?.let { pageBinding ->
                        (pageBinding.content as OrWebView).apply {
                            // Each setting is applied only when the model provides it, so a null
                            // value keeps what the web view already had; the display mode is
                            // always set.
                            model.onToggleNavListener?.let { onScrollListener = it }
                            model.lineSpacingMultiplier?.let { setLineSpacingMuliplier(it.toDouble()) }
                            model.textSizeMultiplier?.let { setTextSizeMultiplier(it.toDouble()) }
                            setDisplayMode(model.displayMode)
                        }
                    }
                } else {
                    Log.d("k", "onModelUpdated: model wrong type $model")
                }
            }
        }
    }
}
