/*
 * Checks three things: the consent notice's answer is passed on to the push, ad-consent and
 * analytics SDKs; moving the app to the background runs the interstitial path; and the player
 * page's JavaScript bridge receives the advertising id. Activities are built with Robolectric, and
 * idle() advances the paused main looper after each step that posts work. The notice is an
 * AlertDialog answered through its buttons, and Didomi is reset before each onboarding so that the
 * notice shows again.
 */
package com.ldf.elle.view

import android.app.AlertDialog
import android.content.Intent
import app.webbridge.EmbedderBridge
import com.dailymotion.android.player.sdk.PlayerSdkInitProvider
import com.dailymotion.android.player.sdk.PlayerWebView
import com.ldf.elle.view.host.settle
import com.ldf.elle.view.ui.player.DailyMotionActivity
import org.json.JSONObject
import android.content.DialogInterface
import android.os.Looper
import ads.AdManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.atinternet.tracker.Privacy
import com.batch.android.Batch
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** J19: the consent notice's answer reaches the vendors; going to the background runs the interstitial path. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ConsentAdsTest {

    /**
     * Advances the main looper by two seconds of virtual time, running delayed posts within that
     * span, such as SDK callbacks and dialogs shown late.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun answerNotice(button: Int) {
        // The latest alert dialog, which must be the consent notice and still showing.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(button).performClick()
        idle()
    }

    @Test
    fun theConsentChoiceReachesTheVendors() {
        // Reset clears the stored choice, so the onboarding asks again.
        Didomi.getInstance().reset()
        Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        idle()
        // The negative button is a refusal: push must be opted out, ads must be non-personalized,
        // and the analytics visitor must be exempt.
        answerNotice(DialogInterface.BUTTON_NEGATIVE)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Batch.isOptedOut(app))
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
        assertEquals(Privacy.VisitorMode.Exempt, Privacy.getVisitorMode())

        // A second round in the same process, answered with acceptance, must turn each vendor back
        // on.
        Didomi.getInstance().reset()
        Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        idle()
        answerNotice(DialogInterface.BUTTON_POSITIVE)
        assertFalse(Batch.isOptedOut(app))
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
        assertEquals(Privacy.VisitorMode.OptIn, Privacy.getVisitorMode())
    }

    @Test
    fun pauseAndResumeRunTheInterstitialPathWithNoFill() {
        // Full consent is given first so the ad SDKs are allowed to start.
        Didomi.getInstance().setUserAgreeToAll()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // Logs are cleared after startup, so only the ad logs of the background path are checked.
        ShadowLog.clear()
        main.pause().stop()
        // ProcessLifecycleOwner is one per process: in this test JVM it may still count activities
        // of earlier tests, so the process is taken to the background as the host does once its
        // last activity stops.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).apply {
            // RESUMED then CREATED mirrors the move to the background, whatever state earlier
            // tests left this lifecycle in.
            currentState = Lifecycle.State.RESUMED
            currentState = Lifecycle.State.CREATED
        }
        idle()
        assertTrue(AdRegistration.isInitialized())
        // The bid and the load were answered: the load failed (no fill), no ad was loaded.
        val adLog = ShadowLog.getLogsForTag("--AdManager--").map { it.msg }
        // Some ad log lines must exist, and none may report a loaded ad.
        assertTrue(adLog.isNotEmpty() && adLog.none { it.contains("was loaded") })
        main.start().resume()
        idle()
        // Back in the foreground, no interstitial may be held and no ad activity may be started.
        assertNull(AdManager.interstitialAd)
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun theAdvertisingIdLoadedAtStartReachesThePlayerPagesBridge() {
        // Waits for the advertising info fetched at start, since the bridge reads it when the page
        // is built.
        settle { PlayerSdkInitProvider.initializer.advertisingInfo != null }
        // A player screen for a video id passed in the videoUrl extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyMotionActivity::class.java).putExtra("videoUrl", "x8mqf03")
        val player = Robolectric.buildActivity(DailyMotionActivity::class.java, intent).setup().get()
            .findViewById<PlayerWebView>(R.id.dailymotionPlayer)
        // The bridge registered on the WebView under the name embedder.
        val bridge = shadowOf(player).getJavascriptInterface("embedder") as EmbedderBridge
        val capabilities = JSONObject(bridge.getEmbedderProperties()).getJSONObject("capabilities")
        // deviceId must be that same id and non-blank, and limitAdTracking must be false.
        assertEquals(PlayerSdkInitProvider.initializer.advertisingInfo!!.id, capabilities.getString("deviceId"))
        assertTrue(capabilities.getString("deviceId").isNotBlank())
        assertFalse(capabilities.getBoolean("limitAdTracking"))
    }
}
