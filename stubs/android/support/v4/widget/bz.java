/* Stand-in for the obfuscated support-library name android.support.v4.widget.bz = SwipeRefreshLayout.OnRefreshListener (served: swiperefreshlayout), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.widget;

public interface bz extends SwipeRefreshLayout.OnRefreshListener {
}
