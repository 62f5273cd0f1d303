// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): ad formats.
package com.google.android.gms.ads;

public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD }
