package ads

import aa.a_2
import adclient.ContentCallbackAdapter
import adlog.AdClientLog
import android.content.Context
import android.os.RemoteException
import com.google.android.gms.internal.ads.uo
import common.DebugLog
import interstitial.AdLoadListener
import p9.k_2

/**
 * Handles the interstitial load result. Both outcomes end by invoking onLoaded, so a waiting
 * caller resumes whether or not an ad arrived.
 */
class InterstitialLoadCallback(
    val onLoaded: (() -> Unit)?,
    val context: Context,
    val preloadOnly: Boolean
) : AdLoadListener() {

    override fun onAdFailedToLoad(e: k_2) {
        DebugLog.log("--AdManager--", this, e.c)
        // Drops any earlier ad so refreshIfExpired has nothing to show after a failed load.
        AdManager.interstitialAd = null
        onLoaded?.invoke()
    }

    override fun onAdLoaded(interstitialAd: a_2) {
        DebugLog.log("--AdManager--", this, "InterstitialAd was loaded.")
        AdManager.interstitialAd = interstitialAd as uo
        // refreshIfExpired compares this timestamp against today.
        AdManager.lastLoadedAt = System.currentTimeMillis()
        val loadedAd = AdManager.interstitialAd
        if (loadedAd != null) {
            val showCallback = AdShowCallback(context, preloadOnly)
            // A RemoteException is only logged. The ad stays stored and onLoaded still runs.
            try {
                val remoteAd = loadedAd.c
                remoteAd?.setContentCallback(ContentCallbackAdapter(showCallback))
            } catch (e: RemoteException) {
                AdClientLog.warn("#007 Could not call remote method.", e)
            }
        }
        onLoaded?.invoke()
    }
}
