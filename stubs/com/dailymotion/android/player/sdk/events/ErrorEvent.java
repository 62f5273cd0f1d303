// Stand-in for the Dailymotion player SDK (com.dailymotion.android.player.sdk.events): the
// player's "error" event, with the code, title and message the page gives.
package com.dailymotion.android.player.sdk.events;

import java.util.Map;

public class ErrorEvent extends PlayerEvent {
    public ErrorEvent(Map<String, String> params) {
        super("error", params);
    }

    public String getCode() { return getParams().get("code"); }

    public String getTitle() { return getParams().get("title"); }

    public String getMessage() { return getParams().get("message"); }
}
