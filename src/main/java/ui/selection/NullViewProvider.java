/*
 * ItemHolderHooks that returns null as every holder's view and does nothing when asked to handle
 * one.
 */
package ui.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hooks.ItemHolderHooks;

public final class NullViewProvider implements ItemHolderHooks {
    @Override
    public View getView(RecyclerView.ViewHolder holder) {
        return null;
    }

    @Override
    public void handle(RecyclerView.ViewHolder holder) {
    }
}
