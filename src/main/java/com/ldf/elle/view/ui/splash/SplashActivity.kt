package com.ldf.elle.view.ui.splash

import androidx.appcompat.app.AppCompatActivity
import app.util.BackgroundRunner
import android.content.Intent
import android.os.Bundle
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import io.didomi.sdk.Didomi
import ads.AdManager
import com.ldf.elle.view.network.remoteconfig.RemoteConfig

class SplashActivity : AppCompatActivity() {

    /**
     * Shared across the process: only the first SplashActivity waits for the consent SDK, and
     * later ones go straight to the main screen.
     */
    companion object {
        @JvmField
        var initialized = false
    }

    val cleanup = BackgroundRunner.start {
        DeepLinkResolver.destroyReceiver()
    }

    override fun finish() {
        super.finish()
        cleanup.cancel(null)
    }

    fun openMain(firstStart: Boolean) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            data = intent.data
            putExtra("FIRST_START", firstStart)
            // An existing MainActivity is brought forward instead of a second instance being
            // stacked.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        })
        // Onboarding starts after MainActivity, so it sits on top and main stays beneath it.
        if (firstStart) {
            startActivity(Intent(this, OnboardingActivity::class.java))
        }
        finish()
    }

    /**
     * Once per process, when the consent SDK is ready (as the consent callback of the older splash
     * did): the ad SDK, and the remote config fetch, whose callback fetches the article template.
     */
    fun startServices() {
        AdManager.initSdk(this)
        RemoteConfig.fetch(0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!initialized) {
            initialized = true
            // Leave the splash screen once the consent SDK is ready or has failed
            val onConsentDone: (Boolean) -> Unit = ::openMain
            Didomi.getInstance().onReady { onConsentDone(Didomi.getInstance().shouldConsentBeCollected()) }
            // A failure is treated as "no consent to collect", so onboarding is skipped.
            Didomi.getInstance().onError { onConsentDone(false) }
            Didomi.getInstance().onReady { startServices() }
        } else {
            openMain(false)
        }
    }

}
