/*
 * Shows one country as a list row with its name and a checkbox that mirrors the item's selection
 * state.
 */
package ui.picker

import adapter.binding.BaseBindingAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemCountryBinding
import com.ldf.elle.view.network.model.Country

class CountryItem(val country: Country) : BaseBindingAdapter() {

    override val type: Int get() = R.id.item_country

    override fun bindItem(binding: ViewBinding, payloads: List<Any>) {
        binding as ItemCountryBinding

        binding.title.text = country.name

        // isSelected comes from the base adapter item, and CountrySelectorDialog sets it before
        // the list is shown.
        binding.checkbox.isChecked = isSelected
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemCountryBinding.inflate(inflater, parent, false)
    }

    /**
     * Clears the row so a recycled view does not keep another country's name or check.
     */
    override fun releaseBinding(binding: ViewBinding) {
        binding as ItemCountryBinding
        binding.title.text = null
        binding.checkbox.isChecked = false
    }
}
