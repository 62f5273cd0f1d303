/* Stand-in for the obfuscated support-library name android.support.b.a_2 = MultiDex (served: com.android.support:multidex
 * 1.0.3); maps the called member. */
package android.support.b;

import android.content.Context;
import android.support.multidex.MultiDex;

public class a_2 {
    /** install */
    public static void a(Context context) { MultiDex.install(context); }
}
