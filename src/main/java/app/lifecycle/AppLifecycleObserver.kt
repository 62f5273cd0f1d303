package app.lifecycle

import ads.AdManager
import ads.ConsentManager
import ads.UserSession
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import io.didomi.sdk.Didomi

class AppLifecycleObserver(
    val type: Int,
    val owner: Any
) : LifecycleEventObserver {

    /**
     * type selects the role, and owner is cast to match it. The only role left is the
     * application's (type 3); the navigation library's own observers were merged in here.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            else -> {
                val application = owner as ElleApplication
                // Premium users never trigger a load, and only ON_PAUSE is considered.
                if (!UserSession.isPremium() && event == Lifecycle.Event.ON_PAUSE) {
                    // Load an interstitial when none was requested yet, or once the capping interval has passed
                    if ((ConsentManager.consentEnabled
                                && !Didomi.Companion.getInstance()
                            .shouldUserStatusBeCollected()
                                && AdManager.interstitialAd == null
                                && AdManager.lastLoadTime == -1L)
                        || AdManager.lastLoadTime < System.currentTimeMillis()
                        - (RemoteConfig.get()?.cappingInterstitial
                            ?: 0) * 1000
                    ) {
                        // With cappingInterstitial 60 the threshold is now minus 60000 ms, so a
                        // load happens if the last one is older than that. A missing config gives
                        // 0, so any past load time qualifies.
                        AdManager.loadInterstitialAd(application, false, null)
                    }
                }
            }
        }
    }
}
