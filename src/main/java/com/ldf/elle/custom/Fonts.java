/*
 * Process-wide cache of typefaces from assets/fonts, keyed by file name and synchronized so
 * callers on any thread share one load per file.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Fonts of assets/fonts, loaded once each (for FontTextView and FontEditText). */
final class Fonts {
    private static final Map<String, Typeface> loaded = new HashMap<>();

    static synchronized Typeface get(Context context, String file) {
        if (loaded.containsKey(file)) return loaded.get(file);
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
        } catch (RuntimeException e) {
            tf = null;
        }
        // Null is cached too, so a missing or unreadable file is not retried.
        loaded.put(file, tf);
        return tf;
    }

    private Fonts() { }
}
