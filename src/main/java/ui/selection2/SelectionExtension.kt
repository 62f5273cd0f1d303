/*
 * Tracks selection on FastAdapter items by setting SelectableItem.isSelected and asking the
 * adapter to redraw the changed row. Loading the class registers a SelectionExtensionProvider in
 * ExtensionRegistry through the companion's init block. Selected items are found by scanning every
 * adapter position, not kept in a separate set.
 */
package ui.selection2

import app.modeladapter.ModelAdapter
import extensions.ExtensionRegistry
import items.SelectableItem
import sets.SelectionSet
import ui.selection.FastAdapter
import ui.selection.ItemEntry

class SelectionExtension(val adapter: FastAdapter) : ItemEntry {
    private var pendingSelect: Boolean = false

    fun deselectItem(item: SelectableItem, position: Int) {
        item.isSelected = false
        // A negative position means the row is unknown, so the flag changes without a redraw.
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    fun getSelectedItems(): SelectionSet {
        val result = SelectionSet(0)
        val adapter = this.adapter
        for (i in 0 until adapter.itemCount) {
            val indexedPair = adapter.entryAt(i)
            val item = indexedPair.second as SelectableItem?
            val modelAdapter = indexedPair.first as ModelAdapter<SelectableItem>?
            if (item != null && modelAdapter != null && item.isSelected) {
                result.add(item)
            }
        }
        return result
    }

    companion object {
        const val DEFAULT_ORDER = 0

        init {
            ExtensionRegistry.providers[SelectionExtension::class.java] = SelectionExtensionProvider()
        }

        @JvmStatic
        fun selectItem(ext: SelectionExtension, position: Int) {
            val adapter = ext.adapter
            val indexedPair = adapter.entryAt(position)
            val item = indexedPair.second as SelectableItem?
            val modelAdapter = indexedPair.first as ModelAdapter<SelectableItem>?
            if (item != null && modelAdapter != null) {
                item.isSelected = true
                adapter.notifyItemChanged(position)
            }
        }
    }
}
