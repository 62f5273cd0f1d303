/*
 * Maps each display mode to the loading placeholders' tint.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import com.evdarix.onereader.data.DisplayMode
import com.ldf.elle.view.R

/** Tint of the reader's loading placeholders for a display mode. */
object DisplayModeTints {
    fun colorStateList(displayMode: DisplayMode, context: Context): ColorStateList {
        // The when has one branch per mode and no else, so a new mode must be added here before
        // the code compiles.
        val colorRes = when (displayMode) {
            DisplayMode.AUTO -> R.color.or_loading_color
            DisplayMode.LIGHT -> R.color.or_loading_color_light
            DisplayMode.DARK -> R.color.or_loading_color_dark
        }
        // A single colour for all view states.
        return ColorStateList.valueOf(context.getColor(colorRes))
    }
}

/**
 * Top-level shortcut with the same result as DisplayModeTints.colorStateList.
 */
fun displayModeTint(displayMode: DisplayMode, context: Context): ColorStateList =
    DisplayModeTints.colorStateList(displayMode, context)
