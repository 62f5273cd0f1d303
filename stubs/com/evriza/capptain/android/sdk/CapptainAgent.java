/* Stand-in for the Capptain engagement SDK's agent (no registry serves it), used by the older versions:
 * one agent per application context that tracks the current activity, the jobs and events sent, and
 * answers the device id (a random id kept for the process). Called members only. */
package com.evriza.capptain.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CapptainAgent {
    public interface Callback<T> { void onResult(T result); }

    private static CapptainAgent instance;
    private static final String deviceId = UUID.randomUUID().toString();
    private String currentActivity;
    private final List<String> events = new ArrayList<>();
    private final Bundle appInfo = new Bundle();

    public static synchronized CapptainAgent getInstance(Context context) {
        if (instance == null) instance = new CapptainAgent();
        return instance;
    }

    public void startActivity(Activity activity, String name, Bundle extras) { currentActivity = name; }
    public void endActivity() { currentActivity = null; }
    public void sendEvent(String name, Bundle extras) { events.add(name); }
    public void sendAppInfo(Bundle info) { appInfo.putAll(info); }
    public void endJob(String name) { events.remove("job:" + name); }
    public void getDeviceId(Callback<String> callback) { callback.onResult(deviceId); }
    public String getCurrentActivity() { return currentActivity; }
}
