/*
 * Binds a shimmering placeholder row shown while summary content loads. At construction, bindViews
 * resolves the row's six required child views into a LayoutBinding and fails at once if any is
 * absent. onModelBound then turns the shimmer on or off from a SummaryLoadingItem.
 * applyDisplayMode tints the separator and the four placeholder lines for the current display
 * mode.
 */
package app.listeners

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import binding.LayoutBinding
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout
import app.form.FieldState as ItemModel
import search.SummaryLoadingItem
import app.form.FieldState as SummaryItem
import summary.SummaryItemHolder as SummaryItemViewHolder
import app.util.SearchIconTinter

class SummaryLoadingViewHolder(view: View) : SummaryItemViewHolder(view) {

    /**
     * Built in the property initializer, so a layout that lacks a required view fails when the
     * holder is created, not when it is first bound.
     */
    val binding: LayoutBinding = bindViews(view)

    /**
     * Checks the views in a fixed order: first line, fourth line, second line, separator, shimmer
     * layout, third line. It throws NullPointerException naming the resource of the first missing
     * view, and stops checking there. The root view must be a FrameLayout, or the cast made while
     * building the binding throws.
     */
    private fun bindViews(view: View): LayoutBinding {
        val viewId = R.id.or_summary_loading_first_line
        val firstLine = ViewBindings.findChildViewById<View>(view, viewId)
        if (firstLine == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(viewId)
            )
        } else {
            val fourthLineId = R.id.or_summary_loading_fourth_line
            val fourthLine = ViewBindings.findChildViewById<View>(view, fourthLineId)
            if (fourthLine == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(fourthLineId)
                )
            } else {
                val secondLineId = R.id.or_summary_loading_second_line
                val secondLine = ViewBindings.findChildViewById<View>(view, secondLineId)
                if (secondLine == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(secondLineId)
                    )
                } else {
                    val separatorId = R.id.or_summary_loading_separator
                    val separator = ViewBindings.findChildViewById<View>(view, separatorId)
                    if (separator == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(separatorId)
                        )
                    } else {
                        val shimmerLayoutId = R.id.or_summary_loading_shimmer_layout
                        val shimmerLayout = ViewBindings.findChildViewById<View>(view, shimmerLayoutId) as ShimmerFrameLayout?
                        if (shimmerLayout == null) {
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(shimmerLayoutId)
                            )
                        } else {
                            val thirdLineId = R.id.or_summary_loading_third_line
                            val thirdLine = ViewBindings.findChildViewById<View>(view, thirdLineId)
                            return if (thirdLine == null) {
                                throw NullPointerException(
                                    "Missing required view with ID: " + view.resources.getResourceName(thirdLineId)
                                )
                            } else {
                                LayoutBinding(
                                    view as FrameLayout,
                                    firstLine,
                                    fourthLine,
                                    secondLine,
                                    separator,
                                    shimmerLayout,
                                    thirdLine,
                                    1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A model that is not a SummaryLoadingItem is logged and ignored, and the shimmer keeps
     * whatever state it had before.
     */
    override fun onModelBound(model: ItemModel) {
        val model = model as SummaryItem
        if (model !is SummaryLoadingItem) {
            Log.e(
                "p",
                "onModelBound: model wrong type " + model
            )
            return
        }
        val shimmerFrameLayout = binding.shimmerLayout as ShimmerFrameLayout
        // The shimmer state is set from the model's shimmer flag on every bind, so it never
        // depends on what an earlier bind of this holder left behind.
        shimmerFrameLayout.setLoading(model.shimmer)
    }

    /**
     * Does not check the model type, unlike onModelBound; any model's displayMode is used. The
     * separator takes the shared background color from SearchIconTinter. The four placeholder
     * lines share one tint list, picked by mode below.
     */
    override fun applyDisplayMode(model: ItemModel) {
        val model = model as SummaryItem
        val context = itemView.context
        val displayMode = model.displayMode
        val paddingContainer = binding.separator
        paddingContainer.setBackgroundColor(SearchIconTinter.backgroundColor(displayMode, context))

        // This when has no else branch, so it must list every DisplayMode value. Adding a display
        // mode means adding a color resource here.
        val listColorRes = when (displayMode) {
            DisplayMode.AUTO -> R.color.or_loading_color
            DisplayMode.LIGHT -> R.color.or_loading_color_light
            DisplayMode.DARK -> R.color.or_loading_color_dark
        }

        val colorList = ColorStateList.valueOf(context.getColor(listColorRes))

        binding.firstLine.backgroundTintList = colorList
        binding.fourthLine.backgroundTintList = colorList
        (binding.thirdLine as View).backgroundTintList = colorList
        binding.secondLine.backgroundTintList = colorList
    }
}
