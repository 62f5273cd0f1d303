/*
 * Reads the bottom bar's height in pixels once, in onCreate, from a dimension resource;
 * getPaddingBottom returns 0 if called before onCreate.
 */
package com.ldf.elle.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The older versions' photo gallery screen; its pages keep clear of the bottom bar's height. */
public class GalleryPhotosActivity extends AppCompatActivity {
    private int paddingBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimensionPixelSize rounds the dimension to whole pixels for this screen's density.
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.old_gallery_bottom_bar);
    }

    public int getPaddingBottom() { return paddingBottom; }
}
