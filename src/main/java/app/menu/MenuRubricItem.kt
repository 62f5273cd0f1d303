/*
 * Shows one rubric as a menu row with the sub-menu background colour. It uses the same
 * ItemMenuBinding layout and view type as MenuTabItem, so either kind of row can be bound to the
 * same views. Release clears the title.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemMenuBinding
import com.ldf.elle.view.network.remoteconfig.model.Rubric

class MenuRubricItem : MenuBase() {

    override val type: Int get() = R.id.item_menu

    /**
     * Must be set before the first bind, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rubric: Rubric

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ItemMenuBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(holder: ViewBinding, payloads: List<Any>) {
        val binding = holder as ItemMenuBinding
        binding.title.text = rubric.title
        binding.container.run { setBackgroundColor(context.getColor(R.color.backgroundSubMenuItem)) }
    }

    override fun releaseBinding(holder: ViewBinding) {
        val binding = holder as ItemMenuBinding
        binding.title.text = null
    }


}
