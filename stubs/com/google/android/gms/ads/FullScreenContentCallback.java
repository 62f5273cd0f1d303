// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): events of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
