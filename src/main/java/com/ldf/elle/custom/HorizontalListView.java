/*
 * Horizontal scroll view holding a single LinearLayout row. fill rebuilds the row from the adapter
 * each time the adapter is set or reports a change. Every item view is created anew and gets a
 * click handler that relays its position and id. Scrolling reports to the listener which children
 * overlap the visible window.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The older versions' horizontal list: its adapter's views side by side in a horizontal scroll,
 * with item clicks and a scroll listener told of the visible range.
 */
public class HorizontalListView extends HorizontalScrollView {
    public interface OnScrollListener {
        void onScrollStateChanged(HorizontalListView view, int scrollState);
        void onScroll(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener clickListener;
    private OnScrollListener scrollListener;

    public HorizontalListView(Context context) { this(context, null); }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public ListAdapter getAdapter() { return adapter; }

    public void setAdapter(BaseAdapter value) {
        adapter = value;
        // The observer keeps the row in step with adapter changes; each change rebuilds every
        // view, with no reuse.
        value.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { fill(); }
        });
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) { clickListener = l; }
    public void setOnScrollListener(OnScrollListener l) { scrollListener = l; }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View v = adapter.getView(i, null, row);
            // The parent passed on is null because the row is not an AdapterView; position is
            // copied into a final local for the lambda.
            v.setOnClickListener(view -> { if (clickListener != null) clickListener.onItemClick(null, view, position, adapter.getItemId(position)); });
            row.addView(v);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null || row.getChildCount() == 0) return;
        int first = -1, count = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            View c = row.getChildAt(i);
            // A child counts as visible when any part of it overlaps [l, l+width). E.g. width 300,
            // scroll 250 and 100-pixel children: children 2 to 5 overlap, so first is 2 and count
            // is 4.
            if (c.getRight() > l && c.getLeft() < l + getWidth()) { if (first < 0) first = i; count++; }
        }
        // If nothing overlaps, first falls back to 0 with a count of 0.
        scrollListener.onScroll(this, Math.max(first, 0), count, row.getChildCount());
    }
}
