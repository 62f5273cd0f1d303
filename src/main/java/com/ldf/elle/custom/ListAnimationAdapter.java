/*
 * Adapter wrapper that forwards counts, items, ids and view types to the inner adapter and relays
 * its change notices. It adds a rise-from-bottom animation to a row the first time a position
 * beyond any seen before is shown.
 */
package com.ldf.elle.custom;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ldf.elle.view.R;

/** Wraps a list adapter: each row shown for the first time rises from the bottom. */
public class ListAnimationAdapter extends BaseAdapter {
    private final BaseAdapter inner;
    private ListView list;
    private int lastAnimated = -1;

    public ListAnimationAdapter(BaseAdapter inner) {
        this.inner = inner;
        inner.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onInvalidated() { notifyDataSetInvalidated(); }
        });
    }

    /**
     * No row animates until a list view has been set here.
     */
    public void setAbsListView(ListView listView) { list = listView; }

    @Override public int getCount() { return inner.getCount(); }
    @Override public Object getItem(int position) { return inner.getItem(position); }
    @Override public long getItemId(int position) { return inner.getItemId(position); }
    @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
    @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inner.getView(position, convertView, parent);
        // Only positions past the highest already animated start the animation, so scrolling back
        // up shows rows still; the mark is never reset, even when the data changes.
        if (position > lastAnimated && list != null) {
            lastAnimated = position;
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.item_up_from_bottom));
        }
        return v;
    }
}
