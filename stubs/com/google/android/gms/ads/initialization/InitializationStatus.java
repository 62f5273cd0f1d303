// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).initialization: state of each mediation adapter (none here).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public final class InitializationStatus {
    private final Map<String, String> adapterStatusMap;
    public InitializationStatus(Map<String, String> adapterStatusMap) { this.adapterStatusMap = adapterStatusMap; }
    /**
     * Values here are plain strings, where the SDK maps adapter names to AdapterStatus objects.
     */
    public Map<String, String> getAdapterStatusMap() { return adapterStatusMap; }
}
