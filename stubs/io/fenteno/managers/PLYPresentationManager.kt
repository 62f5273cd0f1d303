// Stand-in for the paywall SDK's presentation manager (io.fenteno.managers), absent from the copy:
// only what the copy's models call, whether paywalls are drawn in the dark theme (the app's
// night mode).
package io.fenteno.managers

import androidx.appcompat.app.AppCompatDelegate

object PLYPresentationManager {
    fun isDarkModeEnabled(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}
