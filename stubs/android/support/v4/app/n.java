/* Stand-in for the obfuscated support-library name android.support.v4.app.n = ActivityOptionsCompat (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

public class n {
    private final ActivityOptionsCompat real;

    private n(ActivityOptionsCompat real) { this.real = real; }

    /** makeSceneTransitionAnimation */
    @SafeVarargs
    public static n a(Activity activity, Pair<View, String>... sharedElements) {
        return new n(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements));
    }

    /** toBundle */
    public Bundle a() { return real.toBundle(); }
}
