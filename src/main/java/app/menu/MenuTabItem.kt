/*
 * Shows a menu tab as a white row with a title and an optional icon. The tab is a var, which the
 * MenuFragment refresh functions replace before asking the adapter to rebind the row.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util.hide
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemMenuBinding
import com.ldf.elle.view.network.remoteconfig.model.MenuTab

class MenuTabItem(var tab: MenuTab) : MenuBase() {

    override val type: Int get() = R.id.item_menu

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemMenuBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(holder: ViewBinding, payloads: List<Any>) {
        val binding = holder as ItemMenuBinding
        binding.title.text = tab.title
        // Resource id 0 is not a valid drawable, so the icon view is hidden; any other value is
        // shown and loaded as a drawable.
        if (tab.icon != 0) {
            binding.icon.show()
            binding.icon.setImageDrawable(binding.root.context.getDrawable(tab.icon))
        } else {
            binding.icon.hide()
        }
        // The colour is set on every bind because rubric rows share this layout and view type with
        // another background, so a recycled view may carry the wrong colour.
        binding.container.run { setBackgroundColor(context.getColor(R.color.white)) }
    }

    override fun releaseBinding(holder: ViewBinding) {
        val binding = holder as ItemMenuBinding
        binding.title.text = null
        binding.icon.setImageDrawable(null)
    }

}
