/*
 * Filters a ModelAdapter's items with a snapshot-and-restore scheme: the first non-empty query
 * copies the current items into savedItems, and a later empty query hands that copy back and drops
 * it. publishResults writes whichever list comes back into the item store and reports the changed
 * ranges, offset by the adapter's position in its CompositeAdapter.
 */
package app.modeladapter

import android.widget.Filter
import ui.selection2.SelectionExtension
import ui.selection.CompositeAdapter

/**
 * Filter over the items of a [ModelAdapter]
 */
class ModelAdapterFilter(@JvmField val adapter: ModelAdapter) : Filter() {
    /**
     * the items saved before filtering
     */
    @JvmField
    var savedItems: ArrayList<Any?>? = null

    public override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val results = FilterResults()
        // No snapshot and no query means there is nothing to undo; values stays null, so
        // publishResults returns at once.
        if (savedItems == null && (charSequence == null || charSequence.isEmpty())) {
            return results
        }

        adapter.fastAdapter?.let { fastAdapter ->
            for (extension in fastAdapter.extensions.values) {
                // Extensions take no part in filtering.
            }
        }

        val itemStore = adapter.itemStore
        if (savedItems == null) {
            // The items are copied rather than referenced, so later changes to the store's list
            // cannot alter the snapshot.
            savedItems = ArrayList<Any?>(itemStore.items as Collection<*>)
        }

        // If there's nothing to filter on, return the savedItems for display.
        if (charSequence == null || charSequence.isEmpty()) {
            results.values = savedItems
            results.count = savedItems?.size ?: 0
            // Reset the saved list.
            savedItems = null
        } else {
            // Otherwise the current items are returned unfiltered.
            val items = itemStore.items as List<*>
            results.values = items
            results.count = items.size
        }
        return results
    }

    /**
     * Replaces the adapter's items with the results and notifies the changed ranges.
     */
    public override fun publishResults(
            charSequence: CharSequence?,
            filterResults: FilterResults
    ) {
        val values = filterResults.values ?: return

        @Suppress("UNCHECKED_CAST")
        val newItems = values as List<Any?>
        if (adapter.distributeEnabled) {
            adapter.config.assignIds(newItems)
        }

        adapter.fastAdapter?.let { fastAdapter ->
            for (extension in fastAdapter.extensions.values) {
                extension as SelectionExtension
            }
        }

        val offset = adapter.fastAdapter?.offsetOf(adapter.position) ?: 0
        val itemStore = adapter.itemStore
        val newSize = newItems.size
        @Suppress("UNCHECKED_CAST")
        val items = itemStore.items as MutableList<Any?>
        // This is read before the list is replaced, because the notification ranges below compare
        // it with newSize.
        val oldSize = items.size
        // When the result is the store's own list, clearing it would also empty newItems before
        // addAll, so the copy is skipped.
        if (newItems !== items) {
            if (items.isNotEmpty()) {
                items.clear()
            }
            items.addAll(newItems)
        }

        val notifier = itemStore.adapter as CompositeAdapter? ?: return
        // Example: with offset 10, old 3 and new 5, positions 10 to 12 are marked changed and 2
        // are inserted at 13; with old 5 and new 2, positions 10 to 11 are marked changed and 3
        // are removed from 12.
        if (newSize > oldSize) {
            if (oldSize > 0) {
                notifier.notifyItemsChanged(offset, oldSize, null)
            }
            notifier.notifyItemsInserted(offset + oldSize, newSize - oldSize)
            return
        }
        if (newSize > 0) {
            notifier.notifyItemsChanged(offset, newSize, null)
            if (newSize < oldSize) {
                notifier.notifyItemsRemoved(offset + newSize, oldSize - newSize)
            }
        } else if (newSize == 0) {
            notifier.notifyItemsRemoved(offset, oldSize)
        } else {
            notifier.refresh()
        }
    }

}
