// Stand-in for the Adjust attribution SDK (com.adjust.sdk): an event identified by its token.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) { this.eventToken = eventToken; }

    public String getEventToken() { return eventToken; }
    /**
     * Null or empty keys and values are stored here, though the Adjust SDK rejects them.
     */
    public void addCallbackParameter(String key, String value) { callbackParameters.put(key, value); }
    public Map<String, String> getCallbackParameters() { return callbackParameters; }
    public boolean isValid() { return eventToken != null && !eventToken.isEmpty(); }
}
