/* Stand-in for the obfuscated support-library name android.support.v7.widget.ci = GridLayoutManager (served: recyclerview-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.widget;

import android.content.Context;

public class ci extends GridLayoutManager {
    public ci(Context context, int spanCount) { super(context, spanCount); }

    /** setSpanCount */
    public void a(int spanCount) { setSpanCount(spanCount); }
    /** findFirstVisibleItemPosition */
    public int m() { return findFirstVisibleItemPosition(); }
    /** requestLayout */
    public void o() { requestLayout(); }
}
