// Stand-in for the Adjust attribution SDK (com.adjust.sdk): a third-party sharing choice, kept
// with its granular options.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdjustThirdPartySharing {
    private final Boolean isEnabled;
    private final Map<String, Map<String, String>> granularOptions = new HashMap<>();

    /** null keeps the current state and only sends the options. */
    public AdjustThirdPartySharing(Boolean isEnabled) { this.isEnabled = isEnabled; }

    public void addGranularOption(String partnerName, String key, String value) {
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) { options = new HashMap<>(); granularOptions.put(partnerName, options); }
        options.put(key, value);
    }

    public Boolean getIsEnabled() { return isEnabled; }
    public Map<String, Map<String, String>> getGranularOptions() { return granularOptions; }
}
