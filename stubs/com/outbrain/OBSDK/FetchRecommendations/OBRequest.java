/* Stand-in for an Outbrain recommendations request (no registry serves the Outbrain SDK). */
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    private final String url, widgetId;

    public OBRequest(String url, String widgetId) { this.url = url; this.widgetId = widgetId; }

    public String getUrl() { return url; }
    public String getWidgetId() { return widgetId; }
}
