package ui.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import items.SelectableItem;

/**
 * Base holder that subclasses must bind to, and unbind from, a selectable item.
 */
public abstract class SelectionViewHolder extends RecyclerView.ViewHolder {
    public SelectionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds the holder to the given item
     */
    public abstract void bindItem(SelectableItem item, List payloads);

    /**
     * Unbinds the holder from the given item
     */
    public abstract void unbindItem(SelectableItem item);
}
