// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): a random id
// for this app instance, kept in memory until deleteInstanceId().
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String id;

    private FirebaseInstanceId() {}

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getId() {
        // The id is held only in memory, unlike Firebase, which keeps it across app restarts.
        if (id == null) id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        return id;
    }

    /** No messaging server: there is no token. */
    public String getToken() { return null; }

    public synchronized void deleteInstanceId() { id = null; }
}
