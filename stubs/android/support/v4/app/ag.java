/* Stand-in for the obfuscated support-library name android.support.v4.app.ag = FragmentActivity (served: support-fragment), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

public class ag extends FragmentActivity {
}
