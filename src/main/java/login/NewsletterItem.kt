/*
 * Binds a newsletter row and keeps its switch and the subscribed flag in step, so LoginFragment
 * reads the user's choice from the items rather than from views.
 */
package login

import adapter.binding.BaseBindingAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemNewsletterBinding
import com.ldf.elle.view.network.model.Newsletter

/**
 * One newsletter row of [LoginFragment]: name, periodicity and a switch that sets [subscribed].
 */
class NewsletterItem(val newsletter: Newsletter, var subscribed: Boolean) : BaseBindingAdapter() {

    /**
     * The row layout's id serves as the item type.
     */
    override val type: Int get() = R.layout.item_newsletter

    override fun bindItem(binding: ViewBinding, payloads: List<Any>) {
        binding as ItemNewsletterBinding
        binding.name.text = newsletter.name
        binding.periodicity.text = newsletter.periodicity
        // The listener is cleared before the state is set, so binding does not count as a change.
        binding.newsletterSwitch.setOnCheckedChangeListener(null)
        binding.newsletterSwitch.isChecked = subscribed
        // A recycled view gets a fresh listener tied to this item, so toggles land on the row now
        // shown.
        binding.newsletterSwitch.setOnCheckedChangeListener { _, checked -> subscribed = checked }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemNewsletterBinding.inflate(inflater, parent, false)
    }

    override fun releaseBinding(binding: ViewBinding) {
        binding as ItemNewsletterBinding
        // Unhooking the listener here keeps a released view from writing into this item later.
        binding.newsletterSwitch.setOnCheckedChangeListener(null)
        binding.name.text = null
        binding.periodicity.text = null
    }
}
