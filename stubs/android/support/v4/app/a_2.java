/* Stand-in for the obfuscated support-library name android.support.v4.app.a_2 = ActivityCompat (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {
    /** startActivity with options */
    public static void a(Activity activity, Intent intent, Bundle options) { ActivityCompat.startActivity(activity, intent, options); }
    /** finishAfterTransition */
    public static void b(Activity activity) { ActivityCompat.finishAfterTransition(activity); }
    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) { return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission); }
    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) { ActivityCompat.requestPermissions(activity, permissions, requestCode); }
}
