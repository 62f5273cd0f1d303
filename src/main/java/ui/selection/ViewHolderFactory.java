/*
 * Creates a new RecyclerView.ViewHolder for the given parent view group.
 */
package ui.selection;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory {
    RecyclerView.ViewHolder create(ViewGroup parent);
}
