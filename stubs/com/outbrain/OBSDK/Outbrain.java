/* Stand-in for the Outbrain recommendations SDK (no registry serves it), used by the older versions:
 * no partner key is configured on this machine, so a fetch answers the listener's failure. */
package com.outbrain.OBSDK;

import android.content.Context;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

public class Outbrain {
    private static Context context;

    public static void register(Context appContext) { context = appContext; }

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        // Every fetch ends in the failure callback here; Outbrain's SDK requests recommendations
        // over the network and calls the success callback with them.
        if (context == null) { listener.onOutbrainRecommendationsFailure(new IllegalStateException("Outbrain not registered")); return; }
        listener.onOutbrainRecommendationsFailure(new IllegalStateException("no partner key for " + request.getWidgetId()));
    }

    public static String getOriginalContentURLAndRegisterClick(OBRecommendation recommendation) { return recommendation.getUrl(); }
}
