/* Stand-in for the obfuscated support-library name android.support.v4.widget.bq = SwipeRefreshLayout (served: swiperefreshlayout), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class bq extends SwipeRefreshLayout {
    public bq(Context context) { super(context); }
    public bq(Context context, AttributeSet attrs) { super(context, attrs); }
}
