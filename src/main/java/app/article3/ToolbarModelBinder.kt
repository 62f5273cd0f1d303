/*
 * Sets the title and subtitle first, then picks a logo resource by display mode and lets that
 * choice decide what the rest of the toolbar shows.
 */
package app.article3

import app.toolbar.ToolbarModel
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/**
 * Shows [model] in the reader's article toolbar. A bundled logo for the display mode (the light
 * or dark one, else the default) replaces the title; without one, the logo URL is loaded next to
 * the title, and with neither the logo is hidden.
 */
fun bindToolbarModel(toolbar: OrToolbarBinding, model: ToolbarModel, displayMode: DisplayMode) {
    toolbar.title.text = model.title
    // A null subtitle clears the text rather than leaving the earlier one.
    toolbar.subtitle.text = model.subtitle ?: ""
    val logo = when (displayMode) {
        DisplayMode.LIGHT -> model.lightLogoResourceId ?: model.defaultLogoResourceId
        DisplayMode.DARK -> model.darkLogoResourceId ?: model.defaultLogoResourceId
        // AUTO always uses the default logo and ignores the light and dark ones.
        DisplayMode.AUTO -> model.defaultLogoResourceId
    }
    if (logo != null) {
        toolbar.logoImage.setImageResource(logo)
        toolbar.logoImage.show()
        toolbar.title.hide()
    } else {
        toolbar.title.show()
        // An empty URL counts as no URL. Glide loads asynchronously, so the logo view is shown
        // before its image arrives.
        model.logoUrl?.takeIf { it.isNotEmpty() }?.let { logoUrl ->
            toolbar.logoImage.show()
            Glide.with(toolbar.logoImage).load(logoUrl).into(toolbar.logoImage)
        } ?: toolbar.logoImage.hide()
    }
}
