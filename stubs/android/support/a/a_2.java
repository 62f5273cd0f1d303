/* Stand-in for the obfuscated support-library name android.support.a.a_2 = CustomTabsIntent (served: customtabs), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class a_2 {
    private final CustomTabsIntent real;
    /** intent */
    public final Intent a;

    a_2(CustomTabsIntent real) { this.real = real; this.a = real.intent; }

    /** launchUrl */
    public void a(Activity activity, Uri url) { real.launchUrl(activity, url); }
}
