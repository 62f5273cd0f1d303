/*
 * Maps each button of the personalize dialog, by kind, to dismissing it, picking a display mode,
 * or stepping line spacing or text size by 0.1.
 */
package app.personalize

import android.view.View
import com.evdarix.onereader.data.DisplayMode

class SettingsClickListener(private val fragment: PersonalizeDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.dismiss()
            1 -> fragment.viewModel.setDisplayMode(DisplayMode.AUTO)
            2 -> fragment.viewModel.setDisplayMode(DisplayMode.LIGHT)
            3 -> fragment.viewModel.setDisplayMode(DisplayMode.DARK)
            // Nothing clamps the value here. 0.1f widens to about 0.10000000149, so five steps
            // from 1.5 land just under 1.0, where the limit disables the button.
            4 -> fragment.viewModel.lineSpacingLiveData.apply { value = (value ?: 1.5) - 0.1f }
            5 -> fragment.viewModel.lineSpacingLiveData.apply { value = (value ?: 1.5) + 0.1f }
            6 -> fragment.viewModel.textSizeLiveData.apply { value = (value ?: 1.0) - 0.1f }
            else -> fragment.viewModel.textSizeLiveData.apply { value = (value ?: 1.0) + 0.1f }
        }
    }
}
