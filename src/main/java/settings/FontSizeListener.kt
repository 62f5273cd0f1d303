/*
 * Writes the slider value to the shared preferences each time the user moves it.
 */
package settings

import ads.PreferencesHolder
import com.google.android.material.slider.Slider

/**
 * Stores the article text size factor as soon as the user moves the settings slider; articles read
 * it from FONT_SIZE when they lay out their body.
 */
class FontSizeListener : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Programmatic value changes, such as showing the saved size, are not written back.
        if (fromUser) {
            PreferencesHolder.getPreferences().edit().putFloat("FONT_SIZE", value).apply()
        }
    }
}
