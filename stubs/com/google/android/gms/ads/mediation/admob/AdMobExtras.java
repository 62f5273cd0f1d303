// Stand-in for the older Google Mobile Ads SDK's AdMob network extras (com.google.android.gms.ads.mediation.admob).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) { this.extras = extras == null ? new Bundle() : new Bundle(extras); }

    public Bundle getExtras() { return new Bundle(extras); }
}
