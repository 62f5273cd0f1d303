package app.lifecycle

import ads.AdManager
import ads.ConsentManager
import ads.UserSession
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ldf.elle.view.ElleApplication
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import io.didomi.sdk.Didomi
import j3.h_2
import j3.j0_2
import l3.f_2
import m3.g_2

class AppLifecycleObserver(
    val type: Int,
    val owner: Any
) : LifecycleEventObserver {

    /**
     * type selects the role, and owner is cast to match it. Any type above 2 is treated as the
     * application.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            0 -> {
                val handler = owner as ResponseCallback
                when (event) {
                    // started is true only between ON_START and ON_STOP; all other events leave it
                    // unchanged.
                    Lifecycle.Event.ON_START -> {
                        handler.started = true
                    }

                    Lifecycle.Event.ON_STOP -> {
                        handler.started = false
                    }

                    else -> {
                    }
                }
            }

            1 -> {
                val navigator: j0_2 = owner as f_2
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val fragment = source as Fragment
                    // The last entry whose tag matches this fragment is chosen, so the newest one
                    // wins when tags repeat.
                    val entry = (navigator.b()
                        .f
                        .a
                        .value as Iterable<*>)
                        .lastOrNull { state ->
                            (state as h_2).f == fragment.tag
                        } as h_2?
                    if (entry != null) {
                        // The verbose log is written only when f_2.n() returns true.
                        if (f_2.n()) {
                            Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry $entry due" +
                                        " to fragment $source lifecycle reaching DESTROYED"
                            )
                        }
                        navigator.b().c(entry)
                    }
                }
            }

            2 -> {
                val controller = owner as g_2
                // The target state is recorded even when entries are not updated below.
                controller.p = event.targetState
                // Entries are updated only while c is set.
                if (controller.c != null) {
                    // Iterate over a copy so that state updates cannot modify the list being walked
                    val entries = controller.f.toMutableList()
                    for (backStackEntry in entries) {
                        val state = (backStackEntry as h_2).h
                        state.a.d = event.targetState
                        state.d = event.targetState
                        state.b()
                    }
                }
            }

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
