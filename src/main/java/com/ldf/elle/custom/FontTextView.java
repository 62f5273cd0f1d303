/*
 * Text view that takes its typeface from a font file through the shared Fonts cache, so views
 * naming the same file share one Typeface.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The older versions' text view whose font is a file of the app's assets/fonts. */
public class FontTextView extends TextView {
    public FontTextView(Context context) { super(context); }
    public FontTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public FontTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Sets the font file (e.g. "Roboto-Light.ttf"); a missing file keeps the current font. */
    public void refreshFont(String fontFile) {
        // A failed load comes back as null and stays cached, so a bad name is tried once and never
        // throws here.
        Typeface tf = Fonts.get(getContext(), fontFile);
        if (tf != null) setTypeface(tf);
    }
}
