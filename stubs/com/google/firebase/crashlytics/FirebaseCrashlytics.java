// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): crash reports kept in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new HashMap<>();
    private final List<Throwable> recorded = new ArrayList<>();
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** Kept only while collection is enabled. */
    public synchronized void recordException(Throwable throwable) {
        if (collectionEnabled) {
            recorded.add(throwable);
        }
    }

    /**
     * Kept only in memory for this process; Crashlytics keeps this setting across app launches.
     */
    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
