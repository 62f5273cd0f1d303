package app.modeladapter

import checks.FragmentTransactions
import config.ConfigFactory
import items.SelectableItem
import store.ItemStore
import ui.selection.AdapterDefaults
import ui.selection.CompositeAdapter

class ModelAdapter {
    /**
     * a mapper, used to map Models to Items
     */
    @JvmField
    val mapper: (Any?) -> Any? = { it }

    /**
     * Defines the `ItemStore` which stores the items managed by adapter.
     */
    @JvmField
    val itemStore: ItemStore = ArrayList<Any?>().let { items ->
        ItemStore(
                24, false
        ).also { it.items = items }
    }

    /**
     * Defines if the adapter should count its items
     *
     * @return the number of items in [count]
     * if set to `true`, `0` otherwise
     */
    @JvmField
    val sizeEnabled = true

    /**
     * Distributes ids to new items.
     */
    @JvmField
    val config: ConfigFactory = AdapterDefaults.configFactory

    /**
     * Defines if new items get their ids from [config]
     */
    @JvmField
    val distributeEnabled = true

    /**
     * The [CompositeAdapter] linked to this [ModelAdapter]
     */
    @JvmField
    var fastAdapter: CompositeAdapter? = null

    /**
     * The index of this adapter in its [CompositeAdapter], `-1` until it is set.
     */
    @JvmField
    var position = -1

    /**
     * Sets the [CompositeAdapter] linked to this [ModelAdapter]
     *
     * @param fastAdapter
     */
    fun setFastAdapter(fastAdapter: CompositeAdapter?) {
        // The store is linked only when canAttach allows it. The notifications in insertItems,
        // clear and removeItem go through itemStore.adapter, so they are skipped without this
        // link. this.fastAdapter is set either way.
        if (FragmentTransactions.canAttach(itemStore)) {
            itemStore.adapter = fastAdapter
        }
        this.fastAdapter = fastAdapter
    }

    /**
     * Maps the models to items and sets them as the items of this adapter
     *
     * @param models the models to be set as items of the adapter
     */
    fun setItemsFrom(vararg models: Any?) {
        setItems(listOf(*models))
    }

    /**
     * Maps the models to items and sets them as the items of this adapter
     *
     * @param models the models to be set as items of the adapter
     */
    fun setItems(models: List<*>) {
        val items = toModelItems(models)
        if (distributeEnabled) {
            config.assignIds(items)
        }

        val adapter = fastAdapter
        // offsetOf gives where this adapter's items start in the composite. It is 0 when the
        // adapter is not linked.
        val itemCount = adapter?.offsetOf(position) ?: 0
        itemStore.setItems(itemCount, items)
    }

    /**
     * Maps the models to items and inserts them at the given position
     *
     * @param models the models to be inserted as items into the adapter
     */
    fun insertItems(index: Int, vararg models: Any?) {
        val items = toModelItems(models.asList())
        if (distributeEnabled) {
            config.assignIds(items)
        }

        // Nothing is stored or notified when every model maps to null.
        if (items.isNotEmpty()) {
            val fastAdapter = fastAdapter
            val itemCount = fastAdapter?.offsetOf(position) ?: 0
            @Suppress("UNCHECKED_CAST")
            val storedItems = itemStore.items as MutableList<Any?>
            // index is global. Subtracting the offset gives the stored index. Example: offset 5
            // and index 7 insert at stored index 2. The notification keeps the global index.
            storedItems.addAll(index - itemCount, items)
            (itemStore.adapter as CompositeAdapter?)?.notifyItemsInserted(index, items.size)
        }
    }

    /**
     * Gets the count of items in [itemStore]
     *
     * @return the number of stored items, `0` if counting is disabled
     */
    val count: Int
        get() = if (sizeEnabled) (itemStore.items as List<*>).size else 0

    /**
     * @param position the position in the stored items
     * @return Item at position, throws if it is null
     */
    fun getItem(position: Int): SelectableItem {
        // Null entries throw. Any other entry that is not a SelectableItem fails the cast.
        val pair = (itemStore.items as List<*>)[position]
        ?: throw RuntimeException("A normal ModelAdapter does not allow null items.")
        return pair as SelectableItem
    }

    /**
     * Removes all items of this adapter.
     */
    fun clear() {
        val adapter = fastAdapter
        // The size is read before clearing, so the removal range covers every old item.
        val position = adapter?.offsetOf(position) ?: 0
        val storedItems = itemStore.items as MutableList<*>
        val count = storedItems.size
        storedItems.clear()
        (itemStore.adapter as CompositeAdapter?)?.notifyItemsRemoved(position, count)
    }

    /**
     * @param position the global position to remove from the list
     */
    fun removeItem(position: Int) {
        val fastAdapter = fastAdapter
        // position is global. The offset converts it to the stored index, and the notification
        // keeps the global position.
        val relativeInfo = fastAdapter?.offsetAt(position) ?: 0
        (itemStore.items as MutableList<*>).removeAt(position - relativeInfo)
        (itemStore.adapter as CompositeAdapter?)?.notifyItemsRemoved(position, 1)
    }

    fun toModelItems(models: List<*>): ArrayList<SelectableItem> {
        val items = ArrayList<SelectableItem>()
        for (model in models) {
            // Models mapped to null are dropped, so the result can be shorter than models. With
            // the identity mapper, every non-null model must be a SelectableItem.
            val item = mapper.invoke(model)
            if (item != null) {
                items.add(item as SelectableItem)
            }
        }
        return items
    }

    init {
        ModelAdapterFilter(this)
    }
}
