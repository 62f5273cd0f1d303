/* Stand-in for the obfuscated name com.d.c.a_2 = NineOldAndroids' ViewHelper (served: nineoldandroids 2.4.0). */
package com.d.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class a_2 {
    /** setTranslationY */
    public static void b(View view, float value) { ViewHelper.setTranslationY(view, value); }
}
