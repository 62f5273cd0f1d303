/* Stand-in for the obfuscated support-library name android.support.v4.view.as = MenuItemCompat (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class as {
    /** collapseActionView */
    public static boolean d(MenuItem item) { return item.collapseActionView(); }
    /** setActionView */
    public static MenuItem a(MenuItem item, View view) { return item.setActionView(view); }
    /** setShowAsAction */
    public static void a(MenuItem item, int actionEnum) { item.setShowAsAction(actionEnum); }
    /** getActionView */
    public static View a(MenuItem item) { return item.getActionView(); }
    /** getActionProvider */
    public static android.view.ActionProvider b(MenuItem item) { return item.getActionProvider(); }
}
