/* Stand-in for the obfuscated support-library name android.support.v4.app.cc = NotificationCompat.Builder (served: support-compat), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class cc extends NotificationCompat.Builder {
    public cc(Context context) { super(context); }

    /** setSmallIcon */
    public cc a(int icon) { setSmallIcon(icon); return this; }
    /** setContentIntent */
    public cc a(PendingIntent intent) { setContentIntent(intent); return this; }
    /** setDeleteIntent */
    public cc b(PendingIntent intent) { setDeleteIntent(intent); return this; }
    /** setDefaults */
    public cc b(int defaults) { setDefaults(defaults); return this; }
    /** setContentTitle */
    public cc a(CharSequence title) { setContentTitle(title); return this; }
    /** setContentText */
    public cc b(CharSequence text) { setContentText(text); return this; }
    /** setTicker */
    public cc c(CharSequence text) { setTicker(text); return this; }
    /** build */
    public Notification a() { return build(); }
}
