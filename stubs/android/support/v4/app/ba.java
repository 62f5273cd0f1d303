/* Stand-in for the obfuscated support-library name android.support.v4.app.ba = FragmentTransaction (served: support-fragment), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

public abstract class ba extends FragmentTransaction {
    final FragmentTransaction real;

    ba(FragmentTransaction real) { this.real = real; }

    /** add */
    public ba a(Fragment fragment, String tag) { real.add(fragment, tag); return this; }
    /** replace */
    public ba b(int containerId, Fragment fragment) { real.replace(containerId, fragment); return this; }
    /** replace */
    public ba b(int containerId, Fragment fragment, String tag) { real.replace(containerId, fragment, tag); return this; }
    /** commit */
    public int b() { return real.commit(); }

    static final class Delegate extends ba {
        Delegate(FragmentTransaction real) { super(real); }
    @Override public android.support.v4.app.FragmentTransaction add(android.support.v4.app.Fragment p0, java.lang.String p1) { return real.add(p0, p1); }
    @Override public android.support.v4.app.FragmentTransaction add(int p0, android.support.v4.app.Fragment p1) { return real.add(p0, p1); }
    @Override public android.support.v4.app.FragmentTransaction add(int p0, android.support.v4.app.Fragment p1, java.lang.String p2) { return real.add(p0, p1, p2); }
    @Override public android.support.v4.app.FragmentTransaction replace(int p0, android.support.v4.app.Fragment p1) { return real.replace(p0, p1); }
    @Override public android.support.v4.app.FragmentTransaction replace(int p0, android.support.v4.app.Fragment p1, java.lang.String p2) { return real.replace(p0, p1, p2); }
    @Override public android.support.v4.app.FragmentTransaction remove(android.support.v4.app.Fragment p0) { return real.remove(p0); }
    @Override public android.support.v4.app.FragmentTransaction hide(android.support.v4.app.Fragment p0) { return real.hide(p0); }
    @Override public android.support.v4.app.FragmentTransaction show(android.support.v4.app.Fragment p0) { return real.show(p0); }
    @Override public android.support.v4.app.FragmentTransaction detach(android.support.v4.app.Fragment p0) { return real.detach(p0); }
    @Override public android.support.v4.app.FragmentTransaction attach(android.support.v4.app.Fragment p0) { return real.attach(p0); }
    @Override public android.support.v4.app.FragmentTransaction setPrimaryNavigationFragment(android.support.v4.app.Fragment p0) { return real.setPrimaryNavigationFragment(p0); }
    @Override public boolean isEmpty() { return real.isEmpty(); }
    @Override public android.support.v4.app.FragmentTransaction setCustomAnimations(int p0, int p1) { return real.setCustomAnimations(p0, p1); }
    @Override public android.support.v4.app.FragmentTransaction setCustomAnimations(int p0, int p1, int p2, int p3) { return real.setCustomAnimations(p0, p1, p2, p3); }
    @Override public android.support.v4.app.FragmentTransaction addSharedElement(android.view.View p0, java.lang.String p1) { return real.addSharedElement(p0, p1); }
    @Override public android.support.v4.app.FragmentTransaction setTransition(int p0) { return real.setTransition(p0); }
    @Override public android.support.v4.app.FragmentTransaction setTransitionStyle(int p0) { return real.setTransitionStyle(p0); }
    @Override public android.support.v4.app.FragmentTransaction addToBackStack(java.lang.String p0) { return real.addToBackStack(p0); }
    @Override public boolean isAddToBackStackAllowed() { return real.isAddToBackStackAllowed(); }
    @Override public android.support.v4.app.FragmentTransaction disallowAddToBackStack() { return real.disallowAddToBackStack(); }
    @Override public android.support.v4.app.FragmentTransaction setBreadCrumbTitle(int p0) { return real.setBreadCrumbTitle(p0); }
    @Override public android.support.v4.app.FragmentTransaction setBreadCrumbTitle(java.lang.CharSequence p0) { return real.setBreadCrumbTitle(p0); }
    @Override public android.support.v4.app.FragmentTransaction setBreadCrumbShortTitle(int p0) { return real.setBreadCrumbShortTitle(p0); }
    @Override public android.support.v4.app.FragmentTransaction setBreadCrumbShortTitle(java.lang.CharSequence p0) { return real.setBreadCrumbShortTitle(p0); }
    @Override public android.support.v4.app.FragmentTransaction setReorderingAllowed(boolean p0) { return real.setReorderingAllowed(p0); }
    @Override public android.support.v4.app.FragmentTransaction setAllowOptimization(boolean p0) { return real.setAllowOptimization(p0); }
    @Override public android.support.v4.app.FragmentTransaction runOnCommit(java.lang.Runnable p0) { return real.runOnCommit(p0); }
    @Override public int commit() { return real.commit(); }
    @Override public int commitAllowingStateLoss() { return real.commitAllowingStateLoss(); }
    @Override public void commitNow() { real.commitNow(); }
    @Override public void commitNowAllowingStateLoss() { real.commitNowAllowingStateLoss(); }
    }
}
