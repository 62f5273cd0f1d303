/* Stand-in for the obfuscated support-library name android.support.v7.app.e = ActionBarDrawerToggle (served: appcompat-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

public class e extends ActionBarDrawerToggle {
    public e(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }
}
