/*
 * Long-click handler that reads the FastAdapter and the item from tags on the row view. It goes on
 * only when the position is bound and the item is selectable, then finds the ModelAdapter that
 * owns the position. Every path returns false, so the long click is never consumed.
 */
package fastadapter.longclick

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ldf.elle.view.R

import app.modeladapter.ModelAdapter
import ui.selection.FastAdapter
import ui.selection.NullViewProvider
import hooks.ItemHolderHooks
import items.SelectableItem
import ui.selection2.SelectionExtension
import sparse.SparseArrayHelper

internal class ItemLongClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val attachTarget: ItemHolderHooks
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val fastAdapter = holder.itemView.getTag(R.id.fastadapter_item_adapter) as? FastAdapter<*>
        if (fastAdapter != null) {
            // NO_POSITION is reported while the holder has no bound adapter position, for example
            // during a pending layout.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = holder.itemView.getTag(R.id.fastadapter_item) as? SelectableItem
                if (item != null) {
                    attachTarget as NullViewProvider
                    if (item.isSelectable) {
                        var modelAdapter: ModelAdapter<*>? = null
                        // Bounds check, so floorIndex is only asked about positions inside the
                        // combined adapter size.
                        if (position >= 0 && position < fastAdapter.size) {
                            // Keys are adapter start positions; with starts 0 and 10, position 12
                            // resolves to the adapter starting at 10.
                            val adapterSizes = fastAdapter.adapterSizes
                            // Adapter whose start position is the closest one at or before the clicked position
                            modelAdapter = adapterSizes.valueAt(SparseArrayHelper.floorIndex(adapterSizes, position)) as ModelAdapter<*>
                        }
                        if (modelAdapter != null) {
                            for (extension in fastAdapter.extensionsCache.values) {
                                extension as SelectionExtension
                            }
                            return false
                        }
                    }
                }
            }
        }
        return false
    }
}
