/*
 * Shows a full-screen reading-settings dialog for text size, line spacing, display theme and
 * brightness. onCreateView inflates one ConstraintLayout, looks up each required child by ID and
 * groups them into five binding objects kept in fields. onViewCreated then ties those bindings to
 * the shared ArticlesViewModel: it observes three LiveData streams for the view's lifetime, sets
 * click listeners on the stepper and theme images, and gives the brightness SeekBar a change
 * listener. viewModel must be assigned before the view is created.
 */
package app.personalize

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import app.article4.ArticlesViewModel
import app.databinding.ArticlesPageBinding
import app.databinding.ContentBinding
import app.databinding.NoteBinding
import app.reader3.FunctionObserver
import app.ui.ResponsiveDesignTabletView
import app.util.setWindowInsetsListener
import androidx.viewbinding.ViewBindings
import com.ldf.elle.view.R
import com.evdarix.onereader.utils.hide

class PersonalizeDialogFragment : DialogFragment() {
    /**
     * Being lateinit, reading this before it is assigned, as onViewCreated does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ArticlesViewModel
    /**
     * The bindings stay null until onCreateView fills them; onViewCreated reaches them through
     * safe calls, so a null binding skips its own wiring and a null personalizeBinding skips all
     * of it.
     */
    var personalizeBinding: NoteBinding? = null
    var textSizeBinding: ArticlesPageBinding? = null
    var themeBinding: ContentBinding? = null
    var lineSpacingBinding: ArticlesPageBinding? = null
    var brightnessBinding: ArticlesPageBinding? = null

    /**
     * The same style resource serves as the dialog theme here and as the window animation style in
     * onCreateDialog.
     */
    override fun getTheme(): Int = R.style.ORFullScreenDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.run {
            // Applied after super.onCreateDialog builds the dialog; if there is no window the safe
            // calls leave the animations unchanged.
            window?.attributes?.windowAnimations = R.style.ORFullScreenDialog
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment adds the view itself; the root must be a
        // ConstraintLayout or the cast below throws ClassCastException.
        val view = inflater.inflate(R.layout.or_personalize_dialog_fragment, container, false)
        // Every lookup below follows one pattern: a missing ID throws through missingView with the
        // resource name, and a view of the wrong class fails the nullable cast with
        // ClassCastException.
        val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.personalize_widget_background_view)
            ?: throw missingView(view, R.id.personalize_widget_background_view)
        val layout = view as ConstraintLayout
        personalizeBinding = NoteBinding(layout, backgroundView, layout)

        val brightnessSeparator = ViewBindings.findChildViewById<View>(layout, R.id.articles_personalize_brightness_bottom_separator)
            ?: throw missingView(layout, R.id.articles_personalize_brightness_bottom_separator)
        val brightnessImage = ViewBindings.findChildViewById<View>(layout, R.id.brightness_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.brightness_image)
        val brightnessMinusImage = ViewBindings.findChildViewById<View>(layout, R.id.brightness_image_minus) as AppCompatImageView?
            ?: throw missingView(layout, R.id.brightness_image_minus)
        val brightnessSeekBar = ViewBindings.findChildViewById<View>(layout, R.id.brightness_seekbar) as SeekBar?
            ?: throw missingView(layout, R.id.brightness_seekbar)
        // onViewCreated casts this binding's trailingView to SeekBar, so the argument that backs
        // that property must stay the seek bar.
        brightnessBinding = ArticlesPageBinding(
            layout, brightnessSeparator, brightnessImage, brightnessMinusImage, brightnessSeekBar, 4
        )

        val textSizeSeparator = ViewBindings.findChildViewById<View>(layout, R.id.article_personalize_text_size_bottom_separator)
            ?: throw missingView(layout, R.id.article_personalize_text_size_bottom_separator)
        val letterSizeImage = ViewBindings.findChildViewById<View>(layout, R.id.letter_size_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.letter_size_image)
        val minusImage = ViewBindings.findChildViewById<View>(layout, R.id.minus_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.minus_image)
        val plusImage = ViewBindings.findChildViewById<View>(layout, R.id.plus_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.plus_image)
        // The view order differs from the brightness binding: minusImage comes before
        // letterSizeImage, and onViewCreated uses this binding's decreaseView and trailingView as
        // the two click targets.
        textSizeBinding = ArticlesPageBinding(layout, textSizeSeparator, minusImage, letterSizeImage, plusImage, 6)

        val lineSpacingBottomSeparator =
            ViewBindings.findChildViewById<View>(layout, R.id.articles_personalize_line_spacing_bottom_separator)
                ?: throw missingView(layout, R.id.articles_personalize_line_spacing_bottom_separator)
        val decreaseLineSpacingImage = ViewBindings.findChildViewById<View>(layout, R.id.decrease_line_spacing_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.decrease_line_spacing_image)
        val increaseLineSpacingImage = ViewBindings.findChildViewById<View>(layout, R.id.increase_line_spacing_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.increase_line_spacing_image)
        val lineSpacingSeparator = ViewBindings.findChildViewById<View>(layout, R.id.line_spacing_separator)
            ?: throw missingView(layout, R.id.line_spacing_separator)
        lineSpacingBinding = ArticlesPageBinding(
            layout, lineSpacingBottomSeparator, decreaseLineSpacingImage, increaseLineSpacingImage,
            lineSpacingSeparator, 5
        )

        val autoModeImage = ViewBindings.findChildViewById<View>(layout, R.id.auto_mode_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.auto_mode_image)
        val darkLightDivider = ViewBindings.findChildViewById<View>(layout, R.id.dark_light_divider)
            ?: throw missingView(layout, R.id.dark_light_divider)
        val darkLightGroup = ViewBindings.findChildViewById<View>(layout, R.id.dark_light_group) as Group?
            ?: throw missingView(layout, R.id.dark_light_group)
        val darkModeImage = ViewBindings.findChildViewById<View>(layout, R.id.dark_mode_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.dark_mode_image)
        val lightModeImage = ViewBindings.findChildViewById<View>(layout, R.id.light_mode_image) as AppCompatImageView?
            ?: throw missingView(layout, R.id.light_mode_image)
        // A Group applies its visibility to every view it references, so hiding darkLightGroup in
        // onViewCreated hides that whole set at once.
        themeBinding = ContentBinding(layout, autoModeImage, darkLightDivider, darkLightGroup, darkModeImage, lightModeImage)

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        personalizeBinding?.let { binding ->
            binding.rootView.setWindowInsetsListener(ResponsiveDesignTabletView(1, binding, this))
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // and LiveData delivers its current value once active, so each section shows the
            // stored setting on open; one DisplayModeApplier class serves all three streams, told
            // apart by its int argument.
            viewModel.textSizeLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(DisplayModeApplier(this, 2), 1)
            )
            (textSizeBinding?.decreaseView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 6))
            (textSizeBinding?.trailingView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 7))
            viewModel.lineSpacingLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(DisplayModeApplier(this, 1), 1)
            )
            (lineSpacingBinding?.decreaseView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 4))
            (lineSpacingBinding?.increaseView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 5))
            // The dark/light choice is only offered from API 28 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (themeBinding?.darkLightGroup as Group?)?.hide()
            }
            viewModel.displayModeLiveData.observe(
                viewLifecycleOwner,
                FunctionObserver(DisplayModeApplier(this, 0), 1)
            )
            (themeBinding?.autoModeImageView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 1))
            (themeBinding?.lightModeImageView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 2))
            (themeBinding?.darkModeImageView as AppCompatImageView?)
                ?.setOnClickListener(SettingsClickListener(this, 3))
            // Without a chosen brightness, start from the system setting
            if (viewModel.unsetIndex == -1) {
                (brightnessBinding?.trailingView as SeekBar?)?.progress =
                    Settings.System.getInt(requireContext().contentResolver, "screen_brightness")
            }
            (brightnessBinding?.trailingView as SeekBar?)
                ?.setOnSeekBarChangeListener(BrightnessSeekListener(this))
            binding.backIcon.setOnClickListener(SettingsClickListener(this, 0))
        }
    }

    /**
     * Returns the exception rather than throwing it, so each lookup can write ?: throw;
     * getResourceName gives the ID in package:type/entry form.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
}
