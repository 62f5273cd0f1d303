/*
 * Receives the Ad Manager interstitial load result and writes it into AdManager's shared state. On
 * success it stores the ad, stamps lastLoadedAt and attaches an AdShowCallback built from the
 * context and preloadOnly; on failure it clears the shared ad. Either way onLoaded runs last, so a
 * waiting caller continues even without an ad.
 */
package ads

import android.content.Context
import app.util.Logger2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class InterstitialLoadCallback(
    val onLoaded: (() -> Unit)?,
    val context: Context,
    val preloadOnly: Boolean
) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(e: LoadAdError) {
        Logger2.log("--AdManager--", this, e.message)
        AdManager.interstitialAd = null
        onLoaded?.invoke()
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        Logger2.log("--AdManager--", this, "InterstitialAd was loaded.")
        AdManager.interstitialAd = interstitialAd
        AdManager.lastLoadedAt = System.currentTimeMillis()
        val loadedAd = AdManager.interstitialAd
        if (loadedAd != null) {
            val showCallback = AdShowCallback(context, preloadOnly)
            loadedAd.fullScreenContentCallback = showCallback
        }
        onLoaded?.invoke()
    }
}
