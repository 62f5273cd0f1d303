/*
 * Zoomable image view that starts loading its picture through the DataManager singleton.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/** The older versions' zoomable slide picture (over the served PhotoView). */
public class DiapoView extends PhotoView {
    public DiapoView(Context context) { super(context); }
    public DiapoView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Shows the slide's picture from its address (the older versions' image loader). */
    public void initializeView(String url) {
        // The tag holds the requested address on the view before the load is started.
        setTag(url);
        com.ldf.elle.manager.DataManager.getInstance(getContext()).loadCallBackImage(this, url);
    }
}
