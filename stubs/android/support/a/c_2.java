/* Stand-in for the obfuscated support-library name android.support.a.c_2 = CustomTabsIntent.Builder (served: customtabs), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.a;

import android.support.customtabs.CustomTabsIntent;

public class c_2 {
    private final CustomTabsIntent.Builder real = new CustomTabsIntent.Builder();

    /** setToolbarColor */
    public c_2 a(int color) { real.setToolbarColor(color); return this; }
    /** build */
    public a_2 a() { return new a_2(real.build()); }
}
