/* Stand-in for the obfuscated support-library name android.support.v4.app.an = FragmentManager (served: support-fragment), the type the older versions' activities return for their fragment manager (a wrapper of the real one). */
package android.support.v4.app;

public abstract class an extends FragmentManager {
    public final FragmentManager real;

    an(FragmentManager real) { this.real = real; }

    public static final class Delegate extends an {
        public Delegate(FragmentManager real) { super(real); }
    @Override public android.support.v4.app.FragmentTransaction beginTransaction() { return real.beginTransaction(); }
    @Override public boolean executePendingTransactions() { return real.executePendingTransactions(); }
    @Override public android.support.v4.app.Fragment findFragmentById(int p0) { return real.findFragmentById(p0); }
    @Override public android.support.v4.app.Fragment findFragmentByTag(java.lang.String p0) { return real.findFragmentByTag(p0); }
    @Override public void popBackStack() { real.popBackStack(); }
    @Override public boolean popBackStackImmediate() { return real.popBackStackImmediate(); }
    @Override public void popBackStack(java.lang.String p0, int p1) { real.popBackStack(p0, p1); }
    @Override public boolean popBackStackImmediate(java.lang.String p0, int p1) { return real.popBackStackImmediate(p0, p1); }
    @Override public void popBackStack(int p0, int p1) { real.popBackStack(p0, p1); }
    @Override public boolean popBackStackImmediate(int p0, int p1) { return real.popBackStackImmediate(p0, p1); }
    @Override public int getBackStackEntryCount() { return real.getBackStackEntryCount(); }
    @Override public android.support.v4.app.FragmentManager.BackStackEntry getBackStackEntryAt(int p0) { return real.getBackStackEntryAt(p0); }
    @Override public void addOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener p0) { real.addOnBackStackChangedListener(p0); }
    @Override public void removeOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener p0) { real.removeOnBackStackChangedListener(p0); }
    @Override public void putFragment(android.os.Bundle p0, java.lang.String p1, android.support.v4.app.Fragment p2) { real.putFragment(p0, p1, p2); }
    @Override public android.support.v4.app.Fragment getFragment(android.os.Bundle p0, java.lang.String p1) { return real.getFragment(p0, p1); }
    @Override public java.util.List<android.support.v4.app.Fragment> getFragments() { return real.getFragments(); }
    @Override public android.support.v4.app.Fragment.SavedState saveFragmentInstanceState(android.support.v4.app.Fragment p0) { return real.saveFragmentInstanceState(p0); }
    @Override public boolean isDestroyed() { return real.isDestroyed(); }
    @Override public void registerFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks p0, boolean p1) { real.registerFragmentLifecycleCallbacks(p0, p1); }
    @Override public void unregisterFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks p0) { real.unregisterFragmentLifecycleCallbacks(p0); }
    @Override public android.support.v4.app.Fragment getPrimaryNavigationFragment() { return real.getPrimaryNavigationFragment(); }
    @Override public void dump(java.lang.String p0, java.io.FileDescriptor p1, java.io.PrintWriter p2, java.lang.String[] p3) { real.dump(p0, p1, p2, p3); }
    @Override public boolean isStateSaved() { return real.isStateSaved(); }
    }
}
