/* Stand-in for the obfuscated support-library name android.support.v4.view.du = ViewPager.OnPageChangeListener (served: support-core-ui), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.view;

public interface du extends ViewPager.OnPageChangeListener {
}
