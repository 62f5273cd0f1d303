/*
 * Shows a bottom sheet with a three-column grid of astro signs and reports the chosen one when the
 * validate button is pressed. The sign named by the "FAVORITE_SIGN" argument starts selected.
 * Tapping an item only records it in selectedSign. Validate then passes that value to
 * selectionListener and dismisses the sheet, so the caller sees at most one result per tap.
 */
package app.astro

import ads.AstroManager
import ads.AstroSign
import app.util.isGestureNavigationEnabled
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import ui.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentAstroSignSelectionBinding

class AstroSignSelectionDialog : BaseBottomSheetFragment() {

    private lateinit var binding: FragmentAstroSignSelectionBinding
    var selectionListener: ((AstroSign?) -> Unit)? = null

    private var selectedSign: AstroSign? = null
    private var initialSign: AstroSign? = null

    private val signGroup = ItemAdapter<SelectionItem>()

    private val adapter: FastAdapter<SelectionItem> = FastAdapter.with(signGroup)

    override fun getTheme(): Int {
        // The theme is picked from the device's navigation mode, so gesture and button navigation
        // get different bottom sheet styles.
        return if (isGestureNavigationEnabled(requireContext())) R.style.BottomSheetDialogGestureTheme
        else R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAstroSignSelectionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is absent, selectedSign stays null and validating without a tap passes
        // null to the listener.
        arguments?.getString("FAVORITE_SIGN")?.let { selectedSign = AstroManager.findSign(it) }
        initialSign = selectedSign

        // Expand the bottom sheet once the dialog is shown
        dialog?.setOnShowListener { shownDialog ->
            (shownDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.validate.setOnClickListener {
            selectionListener?.invoke(selectedSign)
            dismiss()
        }

        // Turning on the select extension makes taps mark items as selected in the grid, while the
        // click listener below stores the value.
        adapter.getSelectExtension().isSelectable = true
        // Clicks only record the choice, and returning true marks them as handled.
        adapter.onClickListener = { _, _, item, _ ->
            selectedSign = item.astroSign
            true
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        AstroManager.getSigns().map {
            // Items are matched on the sign property, not on object identity, so a sign looked up
            // from the argument still preselects its grid item.
            SelectionItem(it).apply { isSelected = it.sign == selectedSign?.sign }
        }.also { signGroup.set(it) }

        adapter.notifyAdapterDataSetChanged()
    }
}
