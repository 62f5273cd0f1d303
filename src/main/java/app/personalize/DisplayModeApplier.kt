/*
 * Acts as an observer callback for the personalize dialog, with kind choosing the job: kind 0
 * restyles every present binding for a DisplayMode, kind 1 enables or disables the line-spacing
 * buttons, and any other kind does the same for the text-size buttons. Kinds 1 and above read the
 * current value from the view model's LiveData rather than from the argument. Each optional
 * binding's section is skipped when that binding is null, but a missing personalize or theme
 * binding ends kind 0 at once.
 */
package app.personalize

import android.content.res.ColorStateList
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import app.util.DisplayModeColors
import com.ldf.elle.view.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import androidx.appcompat.content.res.AppCompatResources as ColorStateHelper

class DisplayModeApplier(private val fragment: PersonalizeDialogFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Nothing below runs unless the personalize and theme bindings both exist, because
                // the bottom bar and action button at the end rely on them.
                val displayMode = value as DisplayMode?
                val binding = fragment.personalizeBinding ?: return
                // For a non-null mode exactly one of the three buttons below ends up activated. A
                // null mode clears all three, but the !! uses further down then throw, so kind 0
                // needs a non-null mode.
                val themeBinding = fragment.themeBinding ?: return
                (themeBinding.autoButton as AppCompatImageView).isActivated = displayMode == DisplayMode.AUTO
                (themeBinding.lightButton as AppCompatImageView).isActivated = displayMode == DisplayMode.LIGHT
                (themeBinding.darkButton as AppCompatImageView).isActivated = displayMode == DisplayMode.DARK
                // Only activities implementing ORAudioPlayerInteractor are told, and they receive
                // true for DARK and false for AUTO and LIGHT.
                if (fragment.requireActivity() is ORAudioPlayerInteractor) {
                    (fragment.requireActivity() as ORAudioPlayerInteractor).updateAudioPlayerDisplayMode(displayMode == DisplayMode.DARK)
                }
                fragment.textSizeBinding?.let { textSizeBinding ->
                    val context = textSizeBinding.root.context
                    // The end icon takes the shared tint from DisplayModeColors, while the control
                    // and start icon below take the text-size button colours.
                    val tint = DisplayModeColors.tintList(displayMode!!, context)
                    (textSizeBinding.iconEnd as AppCompatImageView).imageTintList = tint
                    val backgroundColor = DisplayModeColors.backgroundColor(displayMode, context)
                    textSizeBinding.background.setBackgroundColor(backgroundColor)
                    // A when used as a value must cover every case, so a new DisplayMode constant
                    // stops each of these whens compiling until it has its own branch.
                    val buttonTintId = when (displayMode) {
                        DisplayMode.AUTO -> R.color.or_articles_personalize_text_size_button_tint
                        DisplayMode.LIGHT -> R.color.or_articles_personalize_text_size_button_tint_light
                        DisplayMode.DARK -> R.color.or_articles_personalize_text_size_button_tint_dark
                    }
                    val buttonTint = ColorStateHelper.getColorStateList(context, buttonTintId)
                    (textSizeBinding.control as AppCompatImageView).imageTintList = buttonTint
                    (textSizeBinding.iconStart as AppCompatImageView).imageTintList = buttonTint
                }
                fragment.lineSpacingBinding?.let { lineSpacingBinding ->
                    val context = lineSpacingBinding.root.context
                    val backgroundColor = DisplayModeColors.backgroundColor(displayMode!!, context)
                    // The control and the background share one colour here, unlike the text-size
                    // row, where only the background is set.
                    lineSpacingBinding.control.setBackgroundColor(backgroundColor)
                    lineSpacingBinding.background.setBackgroundColor(backgroundColor)
                    val buttonTintId = when (displayMode) {
                        DisplayMode.AUTO -> R.color.or_articles_personalize_line_spacing_button_tint
                        DisplayMode.LIGHT -> R.color.or_articles_personalize_line_spacing_button_tint_light
                        DisplayMode.DARK -> R.color.or_articles_personalize_line_spacing_button_tint_dark
                    }
                    val buttonTint = ColorStateHelper.getColorStateList(context, buttonTintId)
                    (lineSpacingBinding.iconStart as AppCompatImageView).imageTintList = buttonTint
                    (lineSpacingBinding.iconEnd as AppCompatImageView).imageTintList = buttonTint
                }
                fragment.brightnessBinding?.let { brightnessBinding ->
                    (brightnessBinding.control as SeekBar).let { brightnessSeek ->
                        val context = brightnessBinding.root.context
                        // Both brightness icons use the shared tint, while the seek bar itself
                        // takes colour resources specific to each mode.
                        val tint = DisplayModeColors.tintList(displayMode!!, context)
                        (brightnessBinding.iconStart as AppCompatImageView).imageTintList = tint
                        (brightnessBinding.iconEnd as AppCompatImageView).imageTintList = tint
                        val backgroundColor = DisplayModeColors.backgroundColor(displayMode, context)
                        brightnessBinding.background.setBackgroundColor(backgroundColor)
                        val progressId = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_seekbar_background
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_seekbar_background_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_brightness_seekbar_background_dark
                        }
                        val progressTint = ColorStateHelper.getColorStateList(context, progressId)
                        // The unfilled track takes the background resource, and the filled track
                        // and the thumb below both take the thumb resource.
                        brightnessSeek.progressBackgroundTintList = progressTint
                        val thumbId = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_thumb
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_thumb_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_brightness_thumb_dark
                        }
                        val thumbTint = ColorStateHelper.getColorStateList(context, thumbId)
                        brightnessSeek.progressTintList = thumbTint
                        brightnessSeek.thumbTintList = thumbTint
                    }
                }
                // This is reached even when the three optional bindings are missing, so the bottom
                // bar and action button are styled whenever the mode is non-null.
                val bottomColor = DisplayModeColors.backgroundColor(displayMode!!, themeBinding.root.context)
                themeBinding.bottomBar.setBackgroundColor(bottomColor)
                val buttonColorId = when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_articles_bottom_button_background
                    DisplayMode.LIGHT -> R.color.or_articles_bottom_button_background_light
                    DisplayMode.DARK -> R.color.or_articles_bottom_button_background_dark
                }
                // getColor yields a single colour, so valueOf builds a tint with no states,
                // whereas the rows above load full state lists by resource id.
                val buttonTint = ColorStateList.valueOf(fragment.requireContext().getColor(buttonColorId))
                binding.actionButton.backgroundTintList = buttonTint
            }

            1 -> {
                // The limits come from the LiveData, defaulting to 1.5. iconStart is disabled at
                // 1.0 or less and iconEnd at 2.0 or more, so the default leaves both enabled.
                val lineSpacing = value as Double?
                fragment.lineSpacingBinding?.let { lineSpacingBinding ->
                    (lineSpacingBinding.iconStart as AppCompatImageView).isEnabled = !((fragment.viewModel.lineSpacingLiveData.value ?: 1.5) <= 1.0)
                    (lineSpacingBinding.iconEnd as AppCompatImageView).isEnabled = !((fragment.viewModel.lineSpacingLiveData.value ?: 1.5) >= 2.0)
                }
            }

            else -> {
                // The argument is not consulted, and the limits use the LiveData value, defaulting
                // to 1.0. iconStart is disabled at 0.5 or less and control at 1.5 or more, so the
                // default leaves both enabled.
                val textSize = value as Double?
                fragment.textSizeBinding?.let { textSizeBinding ->
                    (textSizeBinding.iconStart as AppCompatImageView).isEnabled = !((fragment.viewModel.textSizeLiveData.value ?: 1.0) <= 0.5)
                    (textSizeBinding.control as AppCompatImageView).isEnabled = !((fragment.viewModel.textSizeLiveData.value ?: 1.0) >= 1.5)
                }
            }
        }
    }
}
