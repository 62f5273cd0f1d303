/* Stand-in for the obfuscated support-library name android.support.v4.b.n = LocalBroadcastManager (served: localbroadcastmanager), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v4.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class n {
    private final LocalBroadcastManager real;

    private n(LocalBroadcastManager real) { this.real = real; }

    /** getInstance */
    public static n a(Context context) { return new n(LocalBroadcastManager.getInstance(context)); }
    /** registerReceiver */
    public void a(BroadcastReceiver receiver, IntentFilter filter) { real.registerReceiver(receiver, filter); }
    /** unregisterReceiver */
    public void a(BroadcastReceiver receiver) { real.unregisterReceiver(receiver); }
    /** sendBroadcast */
    public boolean a(Intent intent) { return real.sendBroadcast(intent); }
}
