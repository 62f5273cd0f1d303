// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust). Records the configuration,
// events and deep links in memory; nothing is sent.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private Adjust() {}

    private static AdjustConfig config;
    private static boolean resumed;
    private static String pushToken;
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<Uri> deeplinks = new ArrayList<>();
    private static final List<AdjustThirdPartySharing> sharing = new ArrayList<>();

    /** Starts the SDK with a valid configuration; an invalid one is ignored. */
    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        // A config that fails isValid is dropped silently here, while the Adjust SDK logs an error
        // for it.
        if (config != null || adjustConfig == null || !adjustConfig.isValid()) return;
        config = adjustConfig;
    }

    public static synchronized boolean isInitialized() { return config != null; }
    public static synchronized AdjustConfig getConfig() { return config; }

    /** Events are recorded only once the SDK has been started with initSdk. */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null || event == null || !event.isValid()) return;
        events.add(event);
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() { return new ArrayList<>(events); }

    public static synchronized void processDeeplink(AdjustDeeplink deeplink, Context context) {
        if (deeplink == null || deeplink.getDeeplink() == null) return;
        deeplinks.add(deeplink.getDeeplink());
    }

    public static synchronized List<Uri> getProcessedDeeplinks() { return new ArrayList<>(deeplinks); }

    /** Records a third-party sharing choice (kept even before initSdk, as the SDK queues it). */
    public static synchronized void trackThirdPartySharing(AdjustThirdPartySharing choice) {
        if (choice != null) sharing.add(choice);
    }

    public static synchronized List<AdjustThirdPartySharing> getThirdPartySharing() { return new ArrayList<>(sharing); }

    /**
     * Only a flag is set here; the Adjust SDK resumes its session tracking on this call. onPause
     * likewise only clears the flag.
     */
    public static synchronized void onResume() { resumed = true; }

    /** The device's push token, which attribution ties to the install. */
    public static synchronized void setPushToken(String token, Context context) { pushToken = token; }
    public static synchronized void onPause() { resumed = false; }
    public static synchronized boolean isResumed() { return resumed; }
}
