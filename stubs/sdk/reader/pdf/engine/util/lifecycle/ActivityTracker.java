// Stand-in: the older PDF reader SDK's activity tracker; it keeps (weakly) the last reader
// activity created.
package sdk.reader.pdf.engine.util.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void onActivityCreated(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity currentActivity() {
        return current.get();
    }
}
