/*
 * Shows a bottom sheet with a date spinner, optionally preset from day, month and year arguments.
 * When validate is pressed, it reports the spinner's date to dateListener. Closing by any path
 * runs onDismissAction, and the theme follows gesture navigation.
 */
package ui.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.util.isGestureNavigationEnabled
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentDateSpinnerBinding
import ui.base.BaseBottomSheetFragment

class DateSpinnerDialog : BaseBottomSheetFragment() {

    private lateinit var binding: FragmentDateSpinnerBinding

    /**
     * -1 marks a part with no value, and all three stay -1 when the fragment has no arguments.
     */
    private var day: Int = -1
    private var month: Int = -1
    private var year: Int = -1

    var dateListener: ((day: Int, month: Int, year: Int) -> Unit)? = null
    var onDismissAction: (() -> Unit)? = null

    override fun getTheme(): Int {
        return if (isGestureNavigationEnabled(requireContext())) {
            R.style.BottomSheetDialogGestureTheme
        } else {
            R.style.BottomSheetDialogTheme
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            day = it.getInt(ARG_DAY)
            month = it.getInt(ARG_MONTH)
            year = it.getInt(ARG_YEAR)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDateSpinnerBinding.inflate(layoutInflater)

        // The spinner is moved only when all three parts differ from -1. updateDate takes the year
        // first, so day 5, month 2, year 1990 becomes updateDate(1990, 2, 5).
        if (day != -1 && month != -1 && year != -1) {
            binding.spinner.updateDate(year, month, day)
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissAction?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same background swap as the country sheet: bs_background replaces the frame's drawable
        // when the dialog shows.
        dialog?.setOnShowListener { bottomSheetDialog ->
            val internalBottomSheet = (bottomSheetDialog as? BottomSheetDialog)
                ?.findViewById<View>(com.ldf.elle.view.R.id.design_bottom_sheet) as? FrameLayout
            internalBottomSheet?.let { sheet ->
                sheet.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bs_background, null
                )
                sheet.parent.requestLayout()
            }
        }

        binding.validate.setOnClickListener {
            // Values are read straight from the spinner, so the callback gets whatever date the
            // user left it on, in day, month, year order, and dismiss() follows.
            dateListener?.invoke(binding.spinner.dayOfMonth, binding.spinner.month, binding.spinner.year)
            dismiss()
        }
    }

    companion object {
        private const val ARG_DAY = "ARG_DAY"
        private const val ARG_MONTH = "ARG_MONTH"
        private const val ARG_YEAR = "ARG_YEAR"
    }
}
