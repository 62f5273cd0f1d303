/*
 * Maps each display mode to the summary's background and text colours.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import com.evdarix.onereader.data.DisplayMode
import com.ldf.elle.view.R

/**
 * Colours of the reader's panels for a display mode: the background of the reader's summary and
 * the tint of the text and icons drawn on it.
 */
object DisplayModeColors {

    /**
     * The when is exhaustive, so adding a display mode does not compile until it is given a colour
     * here.
     */
    fun backgroundColor(displayMode: DisplayMode, context: Context): Int = context.getColor(
        when (displayMode) {
            DisplayMode.AUTO -> R.color.or_summary_background
            DisplayMode.LIGHT -> R.color.or_summary_background_light
            DisplayMode.DARK -> R.color.or_summary_background_dark
        }
    )

    /**
     * valueOf gives one colour for every state, so pressed and disabled views get the same tint.
     */
    fun tintList(displayMode: DisplayMode, context: Context): ColorStateList = ColorStateList.valueOf(
        context.getColor(
            when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_article_title_tint
                DisplayMode.LIGHT -> R.color.or_summary_article_title_tint_light
                DisplayMode.DARK -> R.color.or_summary_article_title_tint_dark
            }
        )
    )
}
