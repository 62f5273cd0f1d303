// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): SDK start-up; completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {}
    private static boolean initialized;

    public static void initialize(Context context) { initialize(context, null); }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        NoFill.post(() -> {
            initialized = true;
            // Reports an empty adapter status map, where the SDK lists each adapter's state.
            if (listener != null) listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap()));
        });
    }

    public static boolean isInitialized() { return initialized; }
}
