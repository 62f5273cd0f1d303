/* Stand-in for the obfuscated support-library name android.support.v4.b.a_2 = ContextCompat (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {
    /** checkSelfPermission */
    public static int a(Context context, String permission) { return ContextCompat.checkSelfPermission(context, permission); }
}
