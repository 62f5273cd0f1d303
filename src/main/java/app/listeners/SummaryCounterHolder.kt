/*
 * Binds a search-result counter row. Both binding hooks funnel into bindModel, which accepts only
 * SearchResultCounterItem models, writes a pluralized count into the lazily found counter TextView
 * and tints it by the model's display mode.
 */
package app.listeners

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import app.search.SearchResultCounterItem
import app.form.FieldState
import summary.SummaryItemHolder
import app.toolbar.ToolbarState

/**
 * Shows the number of summary search results, tinted for the current display mode.
 */
class SummaryCounterHolder(val view: View) : SummaryItemHolder(view) {

    private val TAG = "n"

    /**
     * Resolved on first access, so the lookup runs only once the holder's view is in use.
     */
    private val counter: TextView by lazy {
        view.findViewById<TextView>(R.id.counter)
    }

    override fun onModelBound(item: FieldState) {
        bindModel(item as FieldState)
    }

    override fun applyDisplayMode(item: FieldState) {
        bindModel(item as FieldState)
    }

    fun bindModel(model: FieldState) {
        // Any other model is logged and ignored, leaving the counter's previous text and color
        // unchanged.
        if (model !is SearchResultCounterItem) {
            Log.e(TAG, "onModelBound: model wrong type $model")
            return
        }

        val res = itemView.context.resources
        // The count is passed twice: first to choose the plural form, then as the format argument,
        // so a count of 1 selects the singular string.
        counter.text = res.getQuantityString(R.plurals.or_summary_search_result_item_count, model.count, model.count)

        // This when has no else branch, so it compiles only while these three cases cover every
        // DisplayMode value.
        val themeColor = when (model.displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_search_results_counter_color
            DisplayMode.LIGHT -> R.color.or_summary_search_results_counter_color_light
            DisplayMode.DARK -> R.color.or_summary_search_results_counter_color_dark
        }

        // valueOf builds a single-color list, so the tint is the same in every view state.
        counter.setTextColor(
            ColorStateList.valueOf(
                view.context.getColor(themeColor)
            )
        )
    }
}
