// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).admanager: an Ad Manager request with custom targeting.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private final String publisherProvidedId;

    AdManagerAdRequest(Bundle customTargeting, String contentUrl, String publisherProvidedId) {
        super(customTargeting, contentUrl);
        this.publisherProvidedId = publisherProvidedId;
    }

    public String getPublisherProvidedId() { return publisherProvidedId; }

    public static final class Builder extends AdRequest.Builder {
        private String publisherProvidedId;

        @Override public Builder addCustomTargeting(String key, String value) { super.addCustomTargeting(key, value); return this; }

        public Builder addCustomTargeting(String key, java.util.List<String> values) {
            customTargeting.putString(key, android.text.TextUtils.join(",", values));
            return this;
        }

        @Override public Builder setContentUrl(String url) { super.setContentUrl(url); return this; }
        public Builder setPublisherProvidedId(String id) { publisherProvidedId = id; return this; }

        @Override public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(customTargeting), contentUrl, publisherProvidedId);
        }
    }
}
