/* Stand-in for the obfuscated name com.cocosw.bottomsheet.l = BottomSheet.Builder (served: com.cocosw:bottomsheet 1.3.1); maps
 * the called obfuscated members. */
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class l extends BottomSheet.Builder {
    public l(Activity activity) { super(activity); }

    /** grid */
    public l b() { grid(); return this; }
    /** sheet */
    public l a(int id, Drawable icon, CharSequence text) { sheet(id, icon, text); return this; }
    /** title */
    public l a(String title) { title(title); return this; }
    /** listener */
    public l a(DialogInterface.OnClickListener listener) { listener(listener); return this; }
    /** sheet: an item with this text, its id being the text resource */
    public l a(int textRes) { sheet(textRes, textRes); return this; }
    /** show */
    public BottomSheet a() { return show(); }
}
