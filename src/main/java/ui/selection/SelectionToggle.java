/*
 * Click handler for selectable items. It finds the adapter that owns the clicked position in the
 * adapter offset map. Then, for each selection extension with pendingSelect set, it deselects
 * every other selected item and flips both this item's selected flag and the view's selected
 * state. Last, the adapter's click listener, if one is set, is told about the click.
 */
package ui.selection;

import android.util.SparseArray;
import android.view.View;

import app.modeladapter.ModelAdapter;

import arrays.SparseArrayHelper;

import sets.SelectionSet;

import ui.selection2.SelectionExtension;

import hooks.ItemClickHandler;

import items.SelectableItem;

import kotlin.jvm.functions.Function4;

import tuples.IndexedPair;

public final class SelectionToggle extends ItemClickHandler {
    @Override
    public void onClick(View v, int pos, FastAdapter fastAdapter, SelectableItem item) {
        // Unselectable items return here, so the click listener is not notified either.
        if (!item.selectable) return;
        // Find the adapter that holds this position
        ModelAdapter adapter;
        // A position outside 0 to itemCount-1 gets no adapter, and the click ends early.
        if (pos >= 0 && pos < fastAdapter.itemCount) {
            SparseArray adapterOffsets = fastAdapter.adapterOffsets;
            adapter = (ModelAdapter) adapterOffsets.valueAt(SparseArrayHelper.floorIndex(adapterOffsets, pos));
        } else {
            adapter = null;
        }
        if (adapter == null) {
            //no adapter has been found
            return;
        }
        // Each pending selection extension deselects the other selected items and toggles this one
        for (Object extE : fastAdapter.extensions.values()) {
            SelectionExtension extension = (SelectionExtension) extE;
            if (extension.pendingSelect) {
                FastAdapter fAd = extension.getAdapter();
                // The old state is read before the loop so that the final toggle flips the value
                // the click started from.
                boolean flag = item.selected;
                SelectionSet selected = extension.getSelectedItems();
                // Removing the clicked item first keeps the loop below from deselecting it.
                selected.remove(item);
                for (int i = 0, size = fAd.itemCount; i < size; i++) {
                    IndexedPair r = fAd.entryAt(i);
                    SelectableItem iSubItem = (SelectableItem) r.item;
                    if (iSubItem != null) {
                        ModelAdapter sAd = (ModelAdapter) r.adapter;
                        if (sAd != null) {
                            if (selected.contains(iSubItem)) {
                                extension.deselectItem(iSubItem, i);
                            }
                        }
                    }
                }
                // Sets the item's flag and the view's selected state in one step.
                v.setSelected(item.selected = !flag);
            }
        }
        Function4 mOnClickListener = fastAdapter.onClickListener;
        //notify the click listener, if any
        if (mOnClickListener != null) {
            mOnClickListener.invoke(v, adapter, item, pos);
        }
    }
}
