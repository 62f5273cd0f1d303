// Stand-in for the Batch push SDK (com.batch.android.Batch). All state is kept in memory; nothing
// is sent over the network. Push.receive shows a push's notification, whose tap opens its deep link.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {
    private Batch() {}

    private static String apiKey;
    private static boolean findMyInstallationEnabled = true;
    private static boolean optedOut;
    private static Activity currentActivity;
    private static Intent lastIntent;

    public static synchronized void start(String key) { apiKey = key; }
    public static synchronized String getAPIKey() { return apiKey; }
    public static boolean isStarted() { return apiKey != null; }

    public static void setFindMyInstallationEnabled(boolean enabled) { findMyInstallationEnabled = enabled; }
    public static boolean isFindMyInstallationEnabled() { return findMyInstallationEnabled; }

    public static void optIn(Context context) { optedOut = false; }
    public static void optOut(Context context) { optedOut = true; }
    public static boolean isOptedOut(Context context) { return optedOut; }

    public static void onStart(Activity activity) { currentActivity = activity; }
    public static void onStop(Activity activity) { if (currentActivity == activity) currentActivity = null; }
    public static void onDestroy(Activity activity) { if (currentActivity == activity) currentActivity = null; }
    public static void onNewIntent(Activity activity, Intent intent) { lastIntent = intent; }
    public static Activity getCurrentActivity() { return currentActivity; }
    public static Intent getLastIntent() { return lastIntent; }

    public static final class Push {
        private Push() {}
        private static int smallIconResourceId;
        public static void setSmallIconResourceId(int id) { smallIconResourceId = id; }
        public static int getSmallIconResourceId() { return smallIconResourceId; }
        private static int lastNotificationId;

        /**
         * A push reaching the device (from a test or a start step, in place of the push service):
         * shows its notification as the SDK does; a tap on it sends the deep link to this app as a
         * VIEW intent, which the app's link filter takes. Returns the notification's id.
         */
        public static synchronized int receive(Context context, String title, String body, String deeplink) {
            android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
            nm.createNotificationChannel(new android.app.NotificationChannel("batch", "Notifications", android.app.NotificationManager.IMPORTANCE_DEFAULT));
            Intent open = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deeplink))
                    .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = ++lastNotificationId;
            android.app.Notification n = new android.app.Notification.Builder(context, "batch")
                    .setSmallIcon(smallIconResourceId != 0 ? smallIconResourceId : android.R.drawable.stat_notify_chat)
                    .setContentTitle(title).setContentText(body).setAutoCancel(true)
                    .setContentIntent(android.app.PendingIntent.getActivity(context, id, open,
                            android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            nm.notify(id, n);
            return id;
        }
    }

    public static final class Messaging {
        private Messaging() {}
        private static boolean doNotDisturb;
        public static void setDoNotDisturbEnabled(boolean enabled) { doNotDisturb = enabled; }
        public static boolean isDoNotDisturbEnabled() { return doNotDisturb; }
    }

    /** An event tracked with {@link Profile#trackEvent}. */
    public static final class TrackedEvent {
        public final String name;
        public final BatchEventAttributes attributes;
        TrackedEvent(String name, BatchEventAttributes attributes) { this.name = name; this.attributes = attributes; }
    }

    public static final class Profile {
        private Profile() {}
        private static String customUserId;
        private static final Map<String, Object> attributes = new HashMap<>();
        private static final List<TrackedEvent> events = new ArrayList<>();

        public static synchronized void identify(String userId) { customUserId = userId; }
        public static synchronized String getCustomUserId() { return customUserId; }

        public static void trackEvent(String name) { trackEvent(name, null); }

        public static synchronized void trackEvent(String name, BatchEventAttributes eventAttributes) {
            // Events are dropped while the user has opted out, as the SDK does.
            if (optedOut) return;
            events.add(new TrackedEvent(name, eventAttributes));
        }

        public static synchronized List<TrackedEvent> getTrackedEvents() { return new ArrayList<>(events); }

        public static synchronized Map<String, Object> getAttributes() { return Collections.unmodifiableMap(new HashMap<>(attributes)); }

        public static ProfileEditor editor() { return new ProfileEditor(); }
    }

    /** Collects attribute changes and applies them to the profile on {@link #save()}. */
    public static final class ProfileEditor {
        private final Map<String, Object> set = new HashMap<>();
        private final List<String> removed = new ArrayList<>();

        ProfileEditor() {}

        public ProfileEditor setAttribute(String key, String value) { removed.remove(key); set.put(key, value); return this; }
        public ProfileEditor setAttribute(String key, boolean value) { removed.remove(key); set.put(key, value); return this; }
        public ProfileEditor setAttribute(String key, long value) { removed.remove(key); set.put(key, value); return this; }
        public ProfileEditor setAttribute(String key, double value) { removed.remove(key); set.put(key, value); return this; }
        public ProfileEditor removeAttribute(String key) { set.remove(key); removed.add(key); return this; }

        public void save() {
            synchronized (Profile.class) {
                for (String k : removed) Profile.attributes.remove(k);
                Profile.attributes.putAll(set);
            }
        }
    }
}
