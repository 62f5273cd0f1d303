package adapter.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mikepenz.fastadapter.IItemVHFactory
import com.mikepenz.fastadapter.items.BaseItem

/**
 * A list item that inflates a view binding; [type] tells the item kinds apart in the adapter.
 */
abstract class BaseBindingAdapter : BaseItem<BaseBindingAdapter.BindingViewHolder>(), IItemVHFactory<BaseBindingAdapter.BindingViewHolder> {

  class BindingViewHolder(@JvmField val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

  override val factory: IItemVHFactory<BindingViewHolder>
    get() = this

  final override fun getViewHolder(parent: ViewGroup): BindingViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return BindingViewHolder(createBinding(inflater, parent))
  }

  final override fun attachToWindow(holder: BindingViewHolder) {
    // Nothing to do when the view is attached.
  }

  final override fun bindView(holder: BindingViewHolder, payloads: List<Any>) {
    // Set before bindItem so the subclass sees the selected state and may override it.
    holder.itemView.isSelected = isSelected
    bindItem(holder.binding, payloads)
  }

  final override fun detachFromWindow(holder: BindingViewHolder) {
    // Nothing to do when the view is detached.
  }

  /**
   * Each binding is created once per holder and released here when the holder is recycled.
   */
  final override fun unbindView(holder: BindingViewHolder) {
    releaseBinding(holder.binding)
  }

  abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding
  abstract fun bindItem(binding: ViewBinding, payloads: List<Any>)
  abstract fun releaseBinding(binding: ViewBinding)
}
