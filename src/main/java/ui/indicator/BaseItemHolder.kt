/*
 * Base RecyclerView holder that is linked to at most one ToolbarState at a time, through that
 * state's alertModelUpdated callback. bind unhooks any earlier model, stores and hooks the new
 * one, then calls bindModel. clear unhooks, drops the model and then calls clearImage. Subclasses
 * fill views in bindModel and re-apply changes in updateModel; the attach and detach hooks do
 * nothing by default.
 */
package ui.indicator

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.toolbar.ToolbarState

/**
 * Holder of one reader item model. While bound, the model's alert callback re-applies its
 * settings through [updateModel], so a settings change reaches the views without a rebind.
 */
abstract class BaseItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    var model: ToolbarState? = null
        private set

    fun bind(item: ToolbarState) {
        // Unhooks the previous model first; otherwise that earlier item would keep updating this
        // holder's views after the holder shows another one.
        model?.alertModelUpdated = null
        model = item
        // The lambda captures item itself rather than reading the model field, so each update is
        // applied with the item it was set for.
        item.alertModelUpdated = { updateModel(item) }
        bindModel(item)
    }

    /** Detaches the holder from its model before it is reused for another one. */
    fun clear() {
        model?.alertModelUpdated = null
        model = null
        clearImage()
    }

    abstract fun bindModel(item: ToolbarState)

    abstract fun updateModel(item: ToolbarState)

    open fun clearImage() {}

    /**
     * Empty by default; subclasses override this and onDetached when they need to react to attach
     * and detach.
     */
    open fun onAttached() {}

    open fun onDetached() {}
}
