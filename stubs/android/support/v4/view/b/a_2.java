/* Stand-in for the obfuscated support-library name android.support.v4.view.b.a_2 = FastOutSlowInInterpolator (served: support-core-ui), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.view.b;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

public class a_2 extends FastOutSlowInInterpolator {
}
