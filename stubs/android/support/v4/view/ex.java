/* Stand-in for the obfuscated support-library name android.support.v4.view.ex = ViewPropertyAnimatorListener (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.view;

public interface ex extends ViewPropertyAnimatorListener {
}
