/*
 * Binds a native text block of an article in one of two layouts chosen by variant: a header with
 * top and bottom separators, or a note with a single separator. The constructor builds the
 * matching binding into binding2 and throws if a required child view is missing. Later methods
 * cast binding2 back to the type they expect. bindTextModel lets the base class fill the text,
 * then sets padding and separator visibility from the view types of the neighbouring adapter
 * items, so the result depends on the holder's current position. For the note variant, a display
 * mode change also recolours its separator.
 */
package app.article.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.article.model.ArticleBlockAdapter as ArticleNativeAdapter
import app.article.model.ArticleViewBase
import app.databinding.HeaderBinding
import app.databinding.NoteBinding
import app.toolbar.ToolbarState
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class ArticleNativeViewHolder(view: View, private val variant: Int) :
    ArticleViewHolder(view, 5) {

    /**
     * Holds a HeaderBinding for variant 1 and a NoteBinding for any other variant. Both init
     * branches either assign it or throw, so it is set before any bind.
     */
    private lateinit var binding2: ViewBinding

    init {
        when (variant) {
            1 -> {
                val articleNativeText = ViewBindings.findChildViewById(view, R.id.article_native_text) as OrTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.article_native_text)
                    )
                val bottomSeparator = ViewBindings.findChildViewById<View>(view, R.id.bottom_separator)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_separator)
                    )
                val topSeparator = ViewBindings.findChildViewById<View>(view, R.id.top_separator)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.top_separator)
                    )
                binding2 = HeaderBinding(
                    view as ConstraintLayout,
                    articleNativeText,
                    bottomSeparator,
                    topSeparator,
                    4
                )
            }
            else -> {
                // The note layout's text view is only checked for presence; NoteBinding does not
                // keep it.
                if (ViewBindings.findChildViewById(view, R.id.article_native_text) as OrTextView? == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.article_native_text)
                    )
                }
                val layout = view as ConstraintLayout
                val noteSeparator = ViewBindings.findChildViewById<View>(view, R.id.note_separator)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.note_separator)
                    )
                // The root ConstraintLayout is passed twice, as the binding root and as the
                // container whose padding bindTextModel adjusts.
                binding2 = NoteBinding(layout, layout, noteSeparator)
            }
        }
    }

    /**
     * Both branches hand off to bindTextModel, which does the variant-specific work.
     */
    override fun bindModel(item: ToolbarState) {
        when (variant) {
            0 -> {
                bindTextModel(item as ArticleViewBase)
            }
            else -> {
                bindTextModel(item as ArticleViewBase)
            }
        }
    }

    /**
     * The note variant (0) goes through this class's applyDisplayMode so its separator is
     * recoloured; other variants use the base update.
     */
    override fun updateModel(item: ToolbarState) {
        when (variant) {
            0 -> {
                applyDisplayMode(item as ArticleViewBase)
            }
            1 -> {
                super.updateModel(item)
            }
            else -> {
                super.updateModel(item)
            }
        }
    }

    /**
     * Each branch calls the base bindTextModel first and then applies its padding, separator and
     * selectability settings after it.
     */
    override fun bindTextModel(model: ArticleViewBase) {
        when (variant) {
            0 -> {
                val noteBinding = binding2 as NoteBinding
                super.bindTextModel(model)
                // large_margin is the default top and bottom padding. It is also used at either
                // end of the list, where there is no neighbour to check.
                val sideMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.large_margin)
                val adapter = bindingAdapter as ArticleNativeAdapter
                // no padding towards a neighbouring item of view type 6
                val bottomMargin = if (bindingAdapterPosition + 1 < adapter.itemCount) {
                    if (adapter.getItemViewType(bindingAdapterPosition + 1) == 6) 0 else sideMargin
                } else {
                    sideMargin
                }
                // For example, take position 3 of 5 items, with item 4 of view type 6 and item 2
                // of another type. The bottom padding becomes 0 and the top padding large_margin.
                // Position 0 always gets the full top padding.
                val topMargin = if (bindingAdapterPosition - 1 >= 0) {
                    if (adapter.getItemViewType(bindingAdapterPosition - 1) == 6) 0 else sideMargin
                } else {
                    sideMargin
                }
                noteBinding.container.setPadding(
                    noteBinding.container.paddingStart,
                    topMargin,
                    noteBinding.container.paddingEnd,
                    bottomMargin
                )
                textView.setTextIsSelectable(model.isArticleTextSelectable)
            }
            else -> {
                val headerBinding = binding2 as HeaderBinding
                super.bindTextModel(model)
                val adapter = bindingAdapter as ArticleNativeAdapter
                // followed by an item of view type 13: no bottom padding and no separator
                if (bindingAdapterPosition + 1 < adapter.itemCount && adapter.getItemViewType(bindingAdapterPosition + 1) == 13) {
                    // The container and the text both lose their bottom padding, so nothing
                    // separates this header from the following item.
                    headerBinding.container.setPadding(
                        headerBinding.container.paddingLeft,
                        headerBinding.container.paddingTop,
                        headerBinding.container.paddingRight,
                        0
                    )
                    headerBinding.text.setPadding(
                        headerBinding.text.paddingLeft,
                        headerBinding.text.paddingTop,
                        headerBinding.text.paddingRight,
                        0
                    )
                    headerBinding.separator.hide()
                    textView.setTextIsSelectable(model.isArticleTextSelectable)
                } else {
                    // This branch sets explicit values too. That restores the padding and
                    // separator an earlier bind next to a type-13 item may have removed from this
                    // reused holder: container bottom large_margin, text bottom default_margin.
                    headerBinding.container.setPadding(
                        headerBinding.container.paddingLeft,
                        headerBinding.container.paddingTop,
                        headerBinding.container.paddingRight,
                        itemView.context.resources.getDimensionPixelSize(R.dimen.large_margin)
                    )
                    headerBinding.text.setPadding(
                        headerBinding.text.paddingLeft,
                        headerBinding.text.paddingTop,
                        headerBinding.text.paddingRight,
                        itemView.context.resources.getDimensionPixelSize(R.dimen.default_margin)
                    )
                    headerBinding.separator.show()
                    textView.setTextIsSelectable(model.isArticleTextSelectable)
                }
            }
        }
    }

    /**
     * Only the note variant adds to the base behaviour. Its separator colour is picked from the
     * display mode, with a separate colour resource for each of LIGHT, DARK and AUTO.
     */
    override fun applyDisplayMode(model: ArticleViewBase) {
        when (variant) {
            0 -> {
                super.applyDisplayMode(model)
                (binding2 as NoteBinding).separator.setBackgroundColor(
                    itemView.context.getColor(
                        when (model.displayMode) {
                            DisplayMode.LIGHT -> R.color.or_article_note_separator_light
                            DisplayMode.DARK -> R.color.or_article_note_separator_dark
                            DisplayMode.AUTO -> R.color.or_article_note_separator
                        }
                    )
                )
            }
            1 -> {
                super.applyDisplayMode(model)
            }
            else -> {
                super.applyDisplayMode(model)
            }
        }
    }
}
