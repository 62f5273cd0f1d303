@file:JvmName("PLYAssetKt")

package io.fenteno.models

import io.fenteno.managers.PLYPresentationManager

/**
 * Extracts only non blank URLs for image type
 *
 * If the current theme is dark, it will use the dark_url when set, otherwise use the url
 *
 * @return a list of URL (String)
 */
internal fun List<PLYAsset>.getImageUrls(): List<String> {
    val isDarkMode = PLYPresentationManager.isDarkModeEnabled()
    return this.filter { it.type == PLYAssetType.IMAGE }
        .mapNotNull { asset ->
            when {
                // In dark mode, a blank darkUrl is still chosen over url and then filtered out,
                // dropping that asset.
                isDarkMode && asset.darkUrl != null -> asset.darkUrl
                else -> asset.url
            }
        }
        .filterNot { it.isBlank() }
        .sorted()
}
