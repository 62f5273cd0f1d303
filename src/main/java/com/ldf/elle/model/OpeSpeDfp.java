/*
 * Adds one field to GlobalArticle: the ad unit from the "a2d" key, or empty when that key is
 * missing.
 */
package com.ldf.elle.model;

import org.json.JSONObject;

/** A sponsored operation row of the oldest version's lists, served as a DFP ad unit. */
public class OpeSpeDfp extends GlobalArticle {
    private final String adUnit;

    public OpeSpeDfp(JSONObject o) {
        super(o);
        adUnit = o.optString("a2d", "");
    }

    public String getAdUnit() { return adUnit; }
}
