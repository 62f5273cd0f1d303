/*
 * Holds a copy of the grid items in display order. Each item gets an id tied to the object itself
 * rather than to its position, so ids survive reorders, matching hasStableIds returning true.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Adapter of a DynamicGridView: its items in their current order, which a drag changes. */
public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final Map<T, Long> ids = new IdentityHashMap<>();
    private long nextId;
    private int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<T> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.items.addAll(items);
    }

    public Context getContext() { return context; }
    public int getColumnCount() { return columnCount; }
    public void setColumnCount(int count) { columnCount = count; notifyDataSetChanged(); }

    @Override public int getCount() { return items.size(); }
    @Override public T getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) {
        T item = items.get(position);
        Long id = ids.get(item);
        // Ids come from a counter the first time a position is asked about, so they follow the
        // order of first lookup, not list order.
        if (id == null) { id = nextId++; ids.put(item, id); }
        return id;
    }
    @Override public boolean hasStableIds() { return true; }

    public List<T> getItems() { return items; }

    public void set(List<T> values) {
        items.clear();
        items.addAll(values);
        // Drops the ids of items the new list no longer contains, so items carried over keep
        // theirs.
        ids.keySet().retainAll(items);
        notifyDataSetChanged();
    }

    /** Moves the item at one position to another. */
    public void reorderItems(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size()) return;
        // E.g. [A,B,C,D] with from 0 and to 2: removing A gives [B,C,D], and inserting at 2 gives
        // [B,C,A,D].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
