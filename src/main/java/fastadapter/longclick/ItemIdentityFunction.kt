/*
 * Function that returns its item unchanged, exposed as the single shared IDENTITY instance.
 */
package fastadapter.longclick

import items.SelectableItem

internal class ItemIdentityFunction : Function1<SelectableItem, SelectableItem> {

    override fun invoke(item: SelectableItem): SelectableItem {
        return item
    }

    companion object {
        @JvmField
        val IDENTITY = ItemIdentityFunction()
    }
}
