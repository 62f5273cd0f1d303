/*
 * Adapts a Motionlead handler to MoPub's custom-event interstitial contract by forwarding its
 * error, show, dismiss, click and load callbacks to the MoPub listener. Loading builds the handler
 * over the context, calls g(), then passes the publisher id, placement id and a user id from the
 * server extras to a(). Invalidation calls f() and drops the handler.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.ConfigIds;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.motionlead.a.c_2;
import com.motionlead.b.a_2;

import java.util.Map;

public class MotionleadNative extends CustomEventInterstitial {

    /**
     * Copied from ConfigIds when the adapter is created, so ConfigIds must be filled first; later
     * changes to ConfigIds are not picked up.
     */
    private final String publisherid = ConfigIds.ID_ML_INTER_PUBLISHER;
    private final String placementid = ConfigIds.ID_ML_INTER_PLACEMENT;
    a_2 motionleadHandler;

    @Override
    protected void loadInterstitial(Context context,  CustomEventInterstitial.CustomEventInterstitialListener listener, Map<String, Object> map, Map<String, String> map1) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        motionleadHandler = new a_2((Activity) context, new c_2() {
            @Override
            public void onError(String error) {
                Log.e("ML", error);
                listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }

            @Override
            public void onShow() {
                listener.onInterstitialShown();
            }

            @Override
            public void onMLDismiss() {
                listener.onInterstitialDismissed();
            }

            public void onMLClick() {
                listener.onInterstitialClicked();
            }

            @Override
            public void onMotionleadLoaded() {
                // The listener is told about the load before e() runs on the handler.
                listener.onInterstitialLoaded();
                motionleadHandler.e();
            }
        });
        motionleadHandler.g();
        // String.valueOf turns a missing "mluserid" entry into the four-letter text "null", not a
        // null reference.
        motionleadHandler.a(publisherid, placementid,
                String.valueOf(map.get("mluserid")));

    }

    @Override
    protected void showInterstitial() {

    }

    @Override
    protected void onInvalidate() {
        motionleadHandler.f();
        motionleadHandler = null;
    }
}
