// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the one answer of this stand-in, "no fill", reported on
// the main looper as the real SDK reports load results.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * No such class exists in the SDK.
 */
public final class NoFill {
    private NoFill() {}
    private static Handler handler;

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", AdRequest.ERROR_DOMAIN);
    }

    public static synchronized void post(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }
}
