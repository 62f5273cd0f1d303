// Stand-in for the Dailymotion player SDK (com.dailymotion.android.player.sdk.events): one event
// sent by the player page, with its name and parameters.
package com.dailymotion.android.player.sdk.events;

import java.util.Collections;
import java.util.Map;

public class PlayerEvent {
    private final String name;
    private final Map<String, String> params;

    public PlayerEvent(String name, Map<String, String> params) {
        this.name = name;
        this.params = Collections.unmodifiableMap(params);
    }

    /** The event named [name]: an ErrorEvent for "error", else a plain PlayerEvent. */
    public static PlayerEvent create(String name, Map<String, String> params) {
        if ("error".equals(name)) return new ErrorEvent(params);
        return new PlayerEvent(name, params);
    }

    public String getName() { return name; }

    public Map<String, String> getParams() { return params; }
}
