/*
 * Holds the toolbar's title, subtitle and logo, with an optional URL and drawable ids for the
 * default, light and dark variants.
 */
package app.toolbar

import androidx.annotation.DrawableRes

data class ToolbarModel(
    val title: String?,
    val subtitle: String?,
    val logoUrl: String?,
    @DrawableRes val defaultLogoResourceId: Int?,
    @DrawableRes val lightLogoResourceId: Int?,
    @DrawableRes val darkLogoResourceId: Int?,
)
