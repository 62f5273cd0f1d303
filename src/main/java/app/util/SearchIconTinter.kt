/*
 * Maps each display mode to the summary screen's colours.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import com.evdarix.onereader.data.DisplayMode
import com.ldf.elle.view.R

/** Colours of the summary screen for a display mode: search icons and the panel background. */
object SearchIconTinter {
    /** Tint of the search bar's magnifier icon. */
    fun iconTintList(displayMode: DisplayMode, context: Context): ColorStateList =
        ColorStateList.valueOf(context.getColor(when (displayMode) {
            // The magnifier takes the search bar's hint colour, so the icon and the hint text
            // match in every mode.
            DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
            DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
            DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
        }))

    /** Tint of the toolbar's search button; the same colour as the search bar's icon. */
    fun tint(displayMode: DisplayMode, context: Context): ColorStateList = iconTintList(displayMode, context)

    /** Background colour of the summary panel and its rows. */
    fun backgroundColor(displayMode: DisplayMode, context: Context): Int =
        context.getColor(when (displayMode) {
            // These are the same resources that DisplayModeColors.backgroundColor uses, so the
            // panel matches the summary background.
            DisplayMode.AUTO -> R.color.or_summary_background
            DisplayMode.LIGHT -> R.color.or_summary_background_light
            DisplayMode.DARK -> R.color.or_summary_background_dark
        })
}
