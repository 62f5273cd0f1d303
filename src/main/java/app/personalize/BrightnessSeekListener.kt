/*
 * Sets the activity window's brightness from a seek bar on every progress change, whether or not
 * the user made it.
 */
package app.personalize

import android.widget.SeekBar

class BrightnessSeekListener(private val fragment: PersonalizeDialogFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress is divided by 255, so 255 gives 1.0 and 128 about 0.5, and assigning the
        // attributes back is what applies them to the window.
        fragment.requireActivity().window.attributes = fragment.requireActivity().window.attributes.apply { screenBrightness = progress / 255f }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
}
