// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events and
// user properties are recorded in memory; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private String userId;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<LoggedEvent> events = new ArrayList<>();

    /** One logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        LoggedEvent(String name, Bundle params) { this.name = name; this.params = params; }
    }

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Records the event while collection is enabled. */
    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled || name == null || name.isEmpty()) return;
        events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    /** Sets (or with null, clears) a user property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name); else userProperties.put(name, value);
    }

    public synchronized void setUserId(String id) { userId = id; }
    public synchronized String getUserId() { return userId; }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }
    public synchronized boolean isAnalyticsCollectionEnabled() { return collectionEnabled; }

    public synchronized void resetAnalyticsData() {
        events.clear();
        userProperties.clear();
        userId = null;
    }

    /**
     * getLoggedEvents and getUserProperties exist only in this stub, for reading back what was
     * recorded; Firebase Analytics offers no such readers.
     */
    public synchronized List<LoggedEvent> getLoggedEvents() { return new ArrayList<>(events); }
    public synchronized Map<String, String> getUserProperties() { return Collections.unmodifiableMap(new HashMap<>(userProperties)); }
}
