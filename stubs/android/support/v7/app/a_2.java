/* Stand-in for the obfuscated support-library name android.support.v7.app.a_2 = ActionBar (served: appcompat-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.app;

import android.view.View;

public abstract class a_2 extends ActionBar {
    final ActionBar real;

    a_2(ActionBar real) { this.real = real; }

    /** getCustomView */
    public View a() { return real.getCustomView(); }
    /** setCustomView */
    public void a(View view, ActionBar.LayoutParams params) { real.setCustomView(view, params); }
    /** setCustomView */
    public void a(View view) { real.setCustomView(view); }
    /** setElevation */
    public void a(float elevation) { real.setElevation(elevation); }
    /** setDisplayHomeAsUpEnabled */
    public void a(boolean show) { real.setDisplayHomeAsUpEnabled(show); }
    /** setDisplayShowTitleEnabled */
    public void b(boolean show) { real.setDisplayShowTitleEnabled(show); }
    /** setDisplayShowCustomEnabled */
    public void c(boolean show) { real.setDisplayShowCustomEnabled(show); }
    /** setHomeButtonEnabled */
    public void d(boolean enabled) { real.setHomeButtonEnabled(enabled); }
    /** setDisplayShowHomeEnabled */
    public void g(boolean show) { real.setDisplayShowHomeEnabled(show); }

    static final class Delegate extends a_2 {
        Delegate(ActionBar real) { super(real); }
    @Override public void setCustomView(android.view.View p0) { real.setCustomView(p0); }
    @Override public void setCustomView(android.view.View p0, ActionBar.LayoutParams p1) { real.setCustomView(p0, p1); }
    @Override public void setCustomView(int p0) { real.setCustomView(p0); }
    @Override public void setIcon(int p0) { real.setIcon(p0); }
    @Override public void setIcon(android.graphics.drawable.Drawable p0) { real.setIcon(p0); }
    @Override public void setLogo(int p0) { real.setLogo(p0); }
    @Override public void setLogo(android.graphics.drawable.Drawable p0) { real.setLogo(p0); }
    @Override public void setListNavigationCallbacks(android.widget.SpinnerAdapter p0, ActionBar.OnNavigationListener p1) { real.setListNavigationCallbacks(p0, p1); }
    @Override public void setSelectedNavigationItem(int p0) { real.setSelectedNavigationItem(p0); }
    @Override public int getSelectedNavigationIndex() { return real.getSelectedNavigationIndex(); }
    @Override public int getNavigationItemCount() { return real.getNavigationItemCount(); }
    @Override public void setTitle(java.lang.CharSequence p0) { real.setTitle(p0); }
    @Override public void setTitle(int p0) { real.setTitle(p0); }
    @Override public void setSubtitle(java.lang.CharSequence p0) { real.setSubtitle(p0); }
    @Override public void setSubtitle(int p0) { real.setSubtitle(p0); }
    @Override public void setDisplayOptions(int p0) { real.setDisplayOptions(p0); }
    @Override public void setDisplayOptions(int p0, int p1) { real.setDisplayOptions(p0, p1); }
    @Override public void setDisplayUseLogoEnabled(boolean p0) { real.setDisplayUseLogoEnabled(p0); }
    @Override public void setDisplayShowHomeEnabled(boolean p0) { real.setDisplayShowHomeEnabled(p0); }
    @Override public void setDisplayHomeAsUpEnabled(boolean p0) { real.setDisplayHomeAsUpEnabled(p0); }
    @Override public void setDisplayShowTitleEnabled(boolean p0) { real.setDisplayShowTitleEnabled(p0); }
    @Override public void setDisplayShowCustomEnabled(boolean p0) { real.setDisplayShowCustomEnabled(p0); }
    @Override public void setBackgroundDrawable(android.graphics.drawable.Drawable p0) { real.setBackgroundDrawable(p0); }
    @Override public android.view.View getCustomView() { return real.getCustomView(); }
    @Override public java.lang.CharSequence getTitle() { return real.getTitle(); }
    @Override public java.lang.CharSequence getSubtitle() { return real.getSubtitle(); }
    @Override public int getNavigationMode() { return real.getNavigationMode(); }
    @Override public void setNavigationMode(int p0) { real.setNavigationMode(p0); }
    @Override public int getDisplayOptions() { return real.getDisplayOptions(); }
    @Override public ActionBar.Tab newTab() { return real.newTab(); }
    @Override public void addTab(ActionBar.Tab p0) { real.addTab(p0); }
    @Override public void addTab(ActionBar.Tab p0, boolean p1) { real.addTab(p0, p1); }
    @Override public void addTab(ActionBar.Tab p0, int p1) { real.addTab(p0, p1); }
    @Override public void addTab(ActionBar.Tab p0, int p1, boolean p2) { real.addTab(p0, p1, p2); }
    @Override public void removeTab(ActionBar.Tab p0) { real.removeTab(p0); }
    @Override public void removeTabAt(int p0) { real.removeTabAt(p0); }
    @Override public void removeAllTabs() { real.removeAllTabs(); }
    @Override public void selectTab(ActionBar.Tab p0) { real.selectTab(p0); }
    @Override public ActionBar.Tab getSelectedTab() { return real.getSelectedTab(); }
    @Override public ActionBar.Tab getTabAt(int p0) { return real.getTabAt(p0); }
    @Override public int getTabCount() { return real.getTabCount(); }
    @Override public int getHeight() { return real.getHeight(); }
    @Override public void show() { real.show(); }
    @Override public void hide() { real.hide(); }
    @Override public boolean isShowing() { return real.isShowing(); }
    @Override public void addOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener p0) { real.addOnMenuVisibilityListener(p0); }
    @Override public void removeOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener p0) { real.removeOnMenuVisibilityListener(p0); }
    }
}
