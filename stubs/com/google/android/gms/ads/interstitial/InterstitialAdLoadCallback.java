// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).interstitial: result of loading an interstitial.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {}
