/* Stand-in for the Outbrain recommendations callback (no registry serves the Outbrain SDK). */
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response);
    void onOutbrainRecommendationsFailure(Exception e);
}
