/* Stand-in for an Outbrain recommendations answer (no registry serves the Outbrain SDK). */
package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;
import java.util.List;

public class OBRecommendationsResponse {
    private final List<OBRecommendation> all;

    public OBRecommendationsResponse(List<OBRecommendation> all) { this.all = new ArrayList<>(all); }

    public List<OBRecommendation> getAll() { return all; }
}
