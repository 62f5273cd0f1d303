/* Stand-in for Google Play services' GoogleApiClient (the old API, which no served play-services version keeps with these
 * members), used by the older versions' Google sign-in: Play services are never available on this machine, so connect()
 * reports a connection failure (SERVICE_MISSING) to the listeners. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected, connecting;

    GoogleApiClient(Builder b) {
        callbacks = b.callbacks;
        failedListeners = b.failedListeners;
    }

    public void connect() {
        connecting = true;
        connected = false;
        connecting = false;
        ConnectionResult failure = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        // Failure listeners run synchronously inside connect(), and ConnectionCallbacks are never
        // called; Play services connect asynchronously and report the result later.
        for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(failure);
    }

    public void reconnect() { disconnect(); connect(); }
    public void disconnect() { connected = false; connecting = false; }
    public boolean isConnected() { return connected; }
    public boolean isConnecting() { return connecting; }

    public static final class Builder {
        private final List<Object> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) { }

        public Builder addApi(Object api) { apis.add(api); return this; }
        public Builder addScope(Scope scope) { scopes.add(scope); return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { failedListeners.add(l); return this; }
        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }
}
