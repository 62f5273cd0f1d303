// Stand-in for the older Google Mobile Ads SDK's DoubleClick request (com.google.android.gms.ads.doubleclick), used by the older
// versions: an ad request with custom targeting, location and network extras, over the AdRequest stand-in.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class PublisherAdRequest extends AdRequest {
    private final Location location;
    private final Bundle networkExtras;

    PublisherAdRequest(Bundle customTargeting, String contentUrl, Location location, Bundle networkExtras) {
        super(customTargeting, contentUrl);
        this.location = location;
        this.networkExtras = networkExtras;
    }

    public Location getLocation() { return location; }
    public Bundle getNetworkExtras() { return new Bundle(networkExtras); }

    public static final class Builder extends AdRequest.Builder {
        @Override public Builder addCustomTargeting(String key, String value) { super.addCustomTargeting(key, value); return this; }
        @Override public Builder setContentUrl(String url) { super.setContentUrl(url); return this; }
        @Override public Builder setLocation(Location value) { super.setLocation(value); return this; }
        @Override public Builder addNetworkExtras(AdMobExtras extras) { super.addNetworkExtras(extras); return this; }

        @Override public PublisherAdRequest build() {
            return new PublisherAdRequest(new Bundle(customTargeting), contentUrl, location, new Bundle(networkExtras));
        }
    }
}
