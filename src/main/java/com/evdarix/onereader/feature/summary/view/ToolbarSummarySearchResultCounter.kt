/*
 * A toolbar widget that shows a search result position through a label and a counter text view,
 * and tints both for a display mode. showCounter converts a zero-based index into the number
 * shown.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode

class ToolbarSummarySearchResultCounter : LinearLayout {
    /**
     * Each child is found on first access and reused after that; the lookup runs only after the
     * constructor has inflated the layout.
     */
    private val labelLazy = lazy { findViewById<TextView>(R.id.search_result_counter_label) }
    private val counterLazy = lazy { findViewById<TextView>(R.id.search_result_counter_value) }
    private val labelTextView get() = labelLazy.value
    private val counterTextView get() = counterLazy.value

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.or_toolbar_summary_search_result_counter, this)
    }

    /**
     * The index is zero-based and is shown plus one; for example, index 0 with total 5 passes 1
     * and 5 to the format string. Neither value is range-checked.
     */
    fun showCounter(index: Int, total: Int) {
        counterTextView.setText(
            context.getString(
                R.string.or_summary_search_result_item_counter_format,
                index + 1,
                total
            )
        )
    }

    /**
     * Picks three colors by mode: label text, counter text, and counter background tint, for
     * example the _light resources for LIGHT.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        labelTextView.setTextColor(ColorStateList.valueOf(context.getColor(when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_label_color
            DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_label_color_light
            DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_label_color_dark
        })))
        counterTextView.setTextColor(ColorStateList.valueOf(context.getColor(when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_color
            DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_color_light
            DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_color_dark
        })))
        counterTextView.backgroundTintList = ColorStateList.valueOf(context.getColor(when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_background_color
            DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_background_color_light
            DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_background_color_dark
        }))
    }
}
