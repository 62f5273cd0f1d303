/*
 * Gives access to an article row's image, title and rubrique views. Each is searched for under
 * base once, then returned from its field on later calls.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of an article row, each found on first use and then kept. */
public class GlobalItemWrapper {
    private final View base;
    private ImageView item_image;
    private TextView item_title;
    private TextView item_rubrique;

    public GlobalItemWrapper(View base) {
        this.base = base;
    }

    public ImageView getImageView() {
        // findViewById walks base's whole subtree, which is the cost the stored field saves on
        // every later call.
        if (item_image == null) item_image = (ImageView) base.findViewById(R.id.item_image);
        return item_image;
    }

    public TextView getTitleView() {
        if (item_title == null) item_title = (TextView) base.findViewById(R.id.item_title);
        return item_title;
    }

    public TextView getRubriqueView() {
        if (item_rubrique == null) item_rubrique = (TextView) base.findViewById(R.id.item_rubrique);
        return item_rubrique;
    }
}
