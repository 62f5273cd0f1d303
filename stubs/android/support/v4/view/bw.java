/* Stand-in for the obfuscated support-library name android.support.v4.view.bw = ViewPropertyAnimatorCompat (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.view;

import android.view.View;
import android.view.animation.Interpolator;

public class bw {
    private final ViewPropertyAnimatorCompat real;

    private bw(ViewPropertyAnimatorCompat real) { this.real = real; }

    /** ViewCompat.animate */
    public static bw r(View view) { return new bw(ViewCompat.animate(view)); }
    /** ViewCompat.setTransitionName */
    public static void a(View view, String name) { ViewCompat.setTransitionName(view, name); }
    /** setDuration */
    public bw a(long duration) { real.setDuration(duration); return this; }
    /** translationY */
    public bw c(float value) { real.translationY(value); return this; }
    /** scaleX */
    public bw d(float value) { real.scaleX(value); return this; }
    /** scaleY */
    public bw e(float value) { real.scaleY(value); return this; }
    /** alpha */
    public bw a(float value) { real.alpha(value); return this; }
    /** setInterpolator */
    public bw a(Interpolator interpolator) { real.setInterpolator(interpolator); return this; }
    /** setListener */
    public bw a(ex listener) { real.setListener(listener); return this; }
    /** withLayer */
    public bw d() { real.withLayer(); return this; }
    /** start */
    public void c() { real.start(); }
}
