package adapter.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import binding.ViewBindingHolder
import items.SelectableItem
import ui.selection.ViewHolderFactory

abstract class BaseBindingAdapter : SelectableItem(), ViewHolderFactory {

  final override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return BindingViewHolder(createBinding(inflater, parent))
  }

  final override fun onViewAttachedToWindow(holder: ViewHolder) {
    // Nothing to do when the view is attached.
  }

  final override fun onBindViewHolder(viewHolder: ViewHolder, payloads: List<Any>) {
    // The cast assumes every holder came from onCreateViewHolder here; any other holder type
    // throws ClassCastException.
    val holder = viewHolder as BindingViewHolder
    // Set before bindItem so the subclass sees the selected state and may override it.
    holder.itemView.isSelected = isSelected
    bindItem(holder.binding, payloads)
  }

  final override fun onViewDetachedFromWindow(holder: ViewHolder) {
    // Nothing to do when the view is detached.
  }

  /**
   * Each binding is created once per holder and released here when the holder is recycled.
   */
  final override fun onViewRecycled(holder: ViewHolder) {
    val viewHolder = holder as BindingViewHolder
    releaseBinding(viewHolder.binding)
  }

  abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBindingHolder
  abstract fun bindItem(binding: ViewBindingHolder, payloads: List<Any>)
  abstract fun releaseBinding(binding: ViewBindingHolder)
}
