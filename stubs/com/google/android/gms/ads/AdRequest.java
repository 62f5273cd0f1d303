// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an ad request and its targeting.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    protected final Bundle customTargeting;
    private final String contentUrl;

    protected AdRequest(Bundle customTargeting, String contentUrl) {
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }

    public Bundle getCustomTargeting() { return new Bundle(customTargeting); }
    public String getContentUrl() { return contentUrl; }

    public static class Builder {
        protected final Bundle customTargeting = new Bundle();
        protected String contentUrl;

        public Builder addCustomTargeting(String key, String value) { customTargeting.putString(key, value); return this; }
        public Builder setContentUrl(String url) { contentUrl = url; return this; }
        protected android.location.Location location;
        protected final Bundle networkExtras = new Bundle();
        /** The older SDK's location targeting (kept on the builder). */
        public Builder setLocation(android.location.Location value) { location = value; return this; }
        /** The older SDK's AdMob network extras. */
        public Builder addNetworkExtras(com.google.android.gms.ads.mediation.admob.AdMobExtras extras) { networkExtras.putAll(extras.getExtras()); return this; }
        /**
         * Drops the location and network extras set on this builder, unlike the older SDK's
         * AdRequest, which carried them.
         */
        public AdRequest build() { return new AdRequest(new Bundle(customTargeting), contentUrl); }
    }
}
