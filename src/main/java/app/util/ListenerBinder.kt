/*
 * Attaches at most one listener to an item view, chosen by the hooks object's type:
 * ItemClickHandler gets a click listener, NullViewProvider a long-click one, EmptyViewProvider a
 * touch one. Checks run in that order, so only the first matching type counts.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.d2_2
import app.base.TouchDispatcher
import fastadapter.longclick.ItemLongClickListener
import fastadapter.click.ItemClickHandler
import fastadapter.click.ItemHolderHooks
import io.fenteno.views.subscriptions.tv.ItemClickRouter
import ui.selection.EmptyViewProvider
import ui.selection.NullViewProvider

fun ItemHolderHooks.bindListeners(holder: d2_2?, itemView: View) {
    if (this is ItemClickHandler) {
        itemView.setOnClickListener(ItemClickRouter(5, holder, this))
    } else if (this is NullViewProvider) {
        itemView.setOnLongClickListener(ItemLongClickListener(holder, this))
    } else if (this is EmptyViewProvider) {
        itemView.setOnTouchListener(TouchDispatcher(1, holder, this))
    }
}
