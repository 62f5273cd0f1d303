// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads).admanager: result of loading an Ad Manager interstitial.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {}
