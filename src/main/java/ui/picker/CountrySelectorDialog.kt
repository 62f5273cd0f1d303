/*
 * Shows a bottom sheet listing the countries held in EmptyValueHolder.EMPTY, with the country
 * passed as JSON in its arguments checked. Tapping a row hands that country to pickListener and
 * closes the sheet, while the validate button only closes it. Every dismissal, whichever way, runs
 * onDismissAction. The theme follows whether gesture navigation is on.
 */
package ui.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import ads.EmptyValueHolder
import app.util.isGestureNavigationEnabled
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentCountrySelectorBinding
import com.ldf.elle.view.network.model.Country
import ui.base.BaseBottomSheetFragment

class CountrySelectorDialog : BaseBottomSheetFragment() {

    private lateinit var binding: FragmentCountrySelectorBinding

    private val itemGroup = ItemAdapter<CountryItem>()
    private val adapter = FastAdapter.with(itemGroup)

    /**
     * Decoded in onCreate from ARG_COUNTRY, and stays null when there are no arguments or no such
     * key.
     */
    private var selectedCountry: Country? = null

    var pickListener: ((Country) -> Unit)? = null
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
        selectedCountry = arguments?.getString(ARG_COUNTRY)?.let {
            Gson().fromJson(it, Country::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCountrySelectorBinding.inflate(layoutInflater)

        binding.recyclerView.adapter = adapter
        // The country list that the profile form loaded from countries.json.
        @Suppress("UNCHECKED_CAST")
        itemGroup.set((EmptyValueHolder.EMPTY as List<Country>).map {
            CountryItem(it).apply {
                // Rows are matched by name only, so a stored country whose other fields are out of
                // date still checks the right row.
                isSelected = it.name == selectedCountry?.name
            }
        })
        adapter.getSelectExtension().selectOnLongClick = true
        // The pick is reported before dismiss(), and returning true marks the click as handled.
        adapter.onClickListener = { _, _, item, _ ->
            pickListener?.invoke(item.country)
            dismiss()
            true
        }
        adapter.notifyAdapterDataSetChanged()
        return binding.root
    }

    /**
     * Calls the base first, then onDismissAction, for a row tap, the validate button or any other
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissAction?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swaps the sheet's background for bs_background when the dialog shows. If the dialog is
        // not a BottomSheetDialog or has no design_bottom_sheet frame, nothing changes.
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

        // Closes without calling pickListener, so only a row tap reports a country.
        binding.validate.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val ARG_COUNTRY = "ARG_COUNTRY"
    }
}
