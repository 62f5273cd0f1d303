/*
 * Two cached children of a sign row, signe_image and signe_titre. Each is found under base by its
 * getter's first call and then returned from its field.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.elle.view.R;

/** Holds the views of a sign row, each found on first use and then kept. */
public class SigneWrapper {
    private final View base;
    private ImageView signe_image;
    private TextView signe_titre;

    public SigneWrapper(View base) {
        this.base = base;
    }

    public ImageView getImageView() {
        // No match leaves the field null, so the search repeats on the next call.
        if (signe_image == null) signe_image = (ImageView) base.findViewById(R.id.signe_image);
        return signe_image;
    }

    public TextView getTitreView() {
        if (signe_titre == null) signe_titre = (TextView) base.findViewById(R.id.signe_titre);
        return signe_titre;
    }
}
