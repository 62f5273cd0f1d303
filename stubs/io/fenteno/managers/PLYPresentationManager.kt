// Stand-in for the paywall SDK's presentation manager (io.fenteno.managers), absent from the copy:
// whether paywalls are drawn in the dark theme (the app's night mode), and the paywall presentation
// the template screen draws: the stand-in's own template (PLYOffers.TEMPLATE, what the backend
// would send), or a test template from the app's assets, read by the copy's Moshi setup.
package io.fenteno.managers

import android.content.res.AssetManager
import androidx.appcompat.app.AppCompatDelegate
import io.fenteno.ext.PLYOffers
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPresentation
import io.fenteno.network.PLYMoshiProvider

object PLYPresentationManager {
    fun isDarkModeEnabled(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    private fun parse(json: String): PLYPresentation =
        try {
            PLYMoshiProvider.moshi.adapter(PLYPresentation::class.java).fromJson(json)
        } catch (e: Exception) {
            throw PLYError.Unknown(e)
        } ?: throw PLYError.Application("Empty presentation")

    /** The presentation with [presentationId] (its id or vendor id), the default one when null. */
    fun getPresentation(presentationId: String?, productId: String?, planId: String?): PLYPresentation {
        val presentation = parse(PLYOffers.TEMPLATE)
        if (presentationId != null && presentationId != presentation.id && presentationId != presentation.vendorId) {
            throw PLYError.Application("Presentation $presentationId not found")
        }
        return presentation
    }

    fun getTestPresentation(assets: AssetManager, template: String): PLYPresentation =
        parse(assets.open(template).bufferedReader().use { it.readText() })
}
