/* Stand-in for the obfuscated support-library name android.support.v4.h.n = Pair (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.h;

import android.support.v4.util.Pair;

public class n<F, S> extends Pair<F, S> {
    public n(F first, S second) { super(first, second); }

    /** create */
    public static <A, B> n<A, B> a(A first, B second) { return new n<>(first, second); }
}
