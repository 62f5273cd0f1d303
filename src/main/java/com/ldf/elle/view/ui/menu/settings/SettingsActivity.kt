/*
 * Presents the settings screen, wiring each row to a shared click listener told apart by an
 * integer, and keeps the font size slider in step with stored preferences. The slider is read from
 * preferences in onCreate and written back in onStop. Each onResume reports the screen view and
 * copies the system notification permission into the switch. It also logs a gesture when that
 * permission changed while the user was away, and reveals subscription management for premium
 * users. Between onStart and onStop the activity listens on EventBus for a navigation event that
 * closes it.
 */
package com.ldf.elle.view.ui.menu.settings

import android.os.Bundle
import app.base.BaseActivity
import settings.FontSizeListener
import app.settings.SettingsClickListener
import app.reader3.TouchDispatcher
import app.util.show
import ads.AnalyticsTracker
import ads.PreferencesHolder
import ads.UserSession
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivitySettingsBinding
import navigation.NavigationEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import androidx.core.app.NotificationManagerCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activité de gestion des paramètres.
 */
class SettingsActivity : BaseActivity(showStatusBar = true, statusBarColor = R.color.white, 2) {

    val binding: ActivitySettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySettingsBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until the first onResume, so the first reading never counts as a change.
     */
    private var lastNotificationsEnabled: Boolean? = null
    val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Exceptions thrown by coroutines on this scope go to a handler that ignores them instead of
     * crashing the app.
     */
    val ioScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.version.text = "Version 3.3.18 (560)"
        binding.back.setOnClickListener(SettingsClickListener(this, 0))
        binding.legal.setOnClickListener(SettingsClickListener(this, 9))
        binding.personalData.setOnClickListener(SettingsClickListener(this, 10))
        binding.review.setOnClickListener(SettingsClickListener(this, 11))
        binding.tutorial.setOnClickListener(SettingsClickListener(this, 12))
        binding.fontSizeSlider.value = PreferencesHolder.getPreferences().getFloat("FONT_SIZE", 1f)

        binding.fontSizeSlider.addOnChangeListener(FontSizeListener())
        binding.fontSizeSlider.setOnTouchListener(TouchDispatcher(8, this))

        binding.contact.setOnClickListener(SettingsClickListener(this, 1))
        binding.manageSubscription.setOnClickListener(SettingsClickListener(this, 2))
        binding.restoreSubscription.setOnClickListener(SettingsClickListener(this, 3))
        binding.notifications.setOnClickListener(SettingsClickListener(this, 4))
        binding.manageData.setOnClickListener(SettingsClickListener(this, 5))
        binding.share.setOnClickListener(SettingsClickListener(this, 6))
        binding.faq.setOnClickListener(SettingsClickListener(this, 7))
        binding.cgu.setOnClickListener(SettingsClickListener(this, 8))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both scopes keeps coroutines launched on them from outliving the screen.
        ioScope.cancel()
        uiScope.cancel()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when onStart registers. Removing the event stops it from being delivered again to later
     * subscribers.
     */
    fun onNavigateEvent(event: NavigationEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (!isDestroyed) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.sendScreenView(
            "Home_Paramètres",
            "Paramètres",
            mapOf(
                2 to "paramètres",
                3 to "Paramètres",
                4 to "Home Paramètres"
            )
        )
        // Notifications
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        binding.notifications.binding.menuSwitch.isChecked = notificationsEnabled
        // For example, if notifications were off at the previous resume and the user then enabled
        // them in system settings, this resume compares true against false and sends "on".
        if (lastNotificationsEnabled != null && lastNotificationsEnabled != notificationsEnabled) {
            // Only send event if the toggle value changed
            AnalyticsTracker.sendGestureWithDefaults(
                12,
                if (notificationsEnabled) "on" else "off",
                "notifications",
                null
            )
        }
        lastNotificationsEnabled = notificationsEnabled
        // Nothing here hides the button again, so once it is shown it stays visible for the life
        // of the activity.
        if (UserSession.isPremium()) {
            binding.manageSubscription.show()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        val value = binding.fontSizeSlider.value
        // Written on every stop, so the value picked with the slider survives leaving the screen
        // and is what onCreate reads next time.
        PreferencesHolder.getPreferences().edit().putFloat("FONT_SIZE", value).apply()
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
