// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). There
// is no messaging server here: no token can be obtained; topic subscriptions are kept in memory.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /**
     * This flag is held in memory only and always starts as true, while Firebase keeps the setting
     * across restarts.
     */
    private boolean autoInitEnabled = true;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {}

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Fails: no messaging service can issue a token here. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<Void> deleteToken() { return Tasks.forResult(null); }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        // Any topic name is accepted here, unlike Firebase, which rejects names outside its
        // allowed pattern with an IllegalArgumentException.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    public synchronized Set<String> getSubscribedTopics() { return Collections.unmodifiableSet(new LinkedHashSet<>(topics)); }

    public synchronized boolean isAutoInitEnabled() { return autoInitEnabled; }
    public synchronized void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }
}
