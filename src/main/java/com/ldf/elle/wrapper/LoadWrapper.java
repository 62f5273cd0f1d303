/*
 * One getter caches the load_view child of base; until a search finds it, every call searches
 * again.
 */
package com.ldf.elle.wrapper;

import android.view.View;

import com.ldf.elle.view.R;

/** Holds the views of the loading row, each found on first use and then kept. */
public class LoadWrapper {
    private final View base;
    private View load_view;

    public LoadWrapper(View base) {
        this.base = base;
    }

    public View getLoadView() {
        if (load_view == null) load_view = (View) base.findViewById(R.id.load_view);
        return load_view;
    }
}
