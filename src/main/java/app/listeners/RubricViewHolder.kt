/*
 * Binds rubric list rows whose layout is chosen by kind. Kind 1 wraps a bare TextView, and any
 * other kind wraps a ShimmerFrameLayout that must contain rubric_loading. onModelBound and
 * applyDisplayMode test for kind 0 instead, treating 0 as a loading placeholder and any other
 * value as a title row. So kind 1 pairs with title handling and 0 with loading. A RubricItem of
 * the wrong subtype is only logged, but a ListItem that is not a RubricItem throws on the cast.
 */
package app.listeners

import androidx.core.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.databinding.RubricItemBinding
import app.toolbar.ToolbarState as ListItem
import app.search.RubricItem
import app.rubricitems.LoadingRubricItem
import app.rubricitems.TitleRubricItem
import app.util.displayModeTint
import app.viewholder.ItemViewHolder
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout

class RubricViewHolder(view: View, val kind: Int) : ItemViewHolder(view) {
    /**
     * The binding is built once per holder at construction, using the layout matching kind.
     */
    val binding: ViewBinding = when (kind) {
        1 -> {
            val rootView = itemView ?: throw NullPointerException("rootView")
            // Throws ClassCastException if the row's root view is not a TextView.
            val textView = rootView as TextView
            RubricItemBinding(textView, textView, 0)
        }
        else -> {
            val rubricLoading: View? = ViewBindings.findChildViewById(itemView, R.id.rubric_loading)
            // A missing rubric_loading view fails construction with the resource name in the
            // message.
            if (rubricLoading == null) {
                val resourceName = itemView.resources.getResourceName(R.id.rubric_loading)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            RubricItemBinding(itemView as ShimmerFrameLayout, rubricLoading, 1)
        }
    }

    override fun onModelBound(model: ListItem) {
        when (kind) {
            // The row at adapter position 0 is fully opaque and every other row is drawn at 0.6
            // alpha. The shimmer then follows the model's loading flag.
            0 -> (model as RubricItem).takeIf { it is LoadingRubricItem }?.let {
                (binding as RubricItemBinding).content.alpha = if (bindingAdapterPosition == 0) 1f else 0.6f
                ((binding as RubricItemBinding).root as ShimmerFrameLayout).setLoading((it as LoadingRubricItem).loading)
            } ?: Log.e("p", "onModelBound: model wrong type $model")

            else -> (model as RubricItem).takeIf { it is TitleRubricItem }?.let {
                ((binding as RubricItemBinding).content as TextView).apply {
                    // isSelected drives the TextView's selected-state appearance from the model.
                    it.selected.also { isSelected = it }
                    text = (it as TitleRubricItem).title
                }
                // The click listener is replaced on each bind, so it always holds the model
                // currently shown.
                itemView.setOnClickListener(
                    ItemClickListener(
                        0,
                        it
                    )
                )
            } ?: Log.e("p", "onModelBound: model wrong type $model")
        }
    }

    override fun applyDisplayMode(model: ListItem) {
        when (kind) {
            // Loading rows get only a background tint, computed by displayModeTint from the
            // model's display mode.
            0 -> (binding as RubricItemBinding).content.run {
                (model as RubricItem).displayMode.also {
                    backgroundTintList = displayModeTint(it, itemView.context)
                }
            }

            else -> ((binding as RubricItemBinding).content as TextView).run {
                (model as RubricItem).displayMode.also { displayMode ->
                    setTextColor(itemView.context.getColor((if (displayMode == DisplayMode.LIGHT) R.color.or_rubric_tint_light else if (displayMode == DisplayMode.DARK) R.color.or_rubric_tint_dark else R.color.or_rubric_tint)))
                    // Title rows pick text and background colors by mode: LIGHT and DARK each have
                    // their own pair, and any other mode uses the default pair.
                    backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, (
                            if (displayMode == DisplayMode.LIGHT) R.color.or_rubric_background_light
                            else if (displayMode == DisplayMode.DARK) R.color.or_rubric_background_dark
                            else R.color.or_rubric_background)
                    )!!
                }
            }
        }
    }
}
