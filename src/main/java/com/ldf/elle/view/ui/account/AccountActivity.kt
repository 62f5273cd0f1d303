/*
 * Shows a tabbed account screen: a ViewPager2 filled by OnboardingPagerAdapter is linked to the
 * TabLayout through TabLayoutMediator, and the activity listens to tab changes to report the
 * visible form to AnalyticsTracker. It joins UserSession's listeners in onCreate and leaves them
 * in onDestroy, while its EventBus subscription lasts only from onStart to onStop. Either a sticky
 * NavigationEvent or a logout closes the screen.
 */
package com.ldf.elle.view.ui.account

import app.account.OnboardingPagerAdapter
import app.account.Dispatcher
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import android.os.Bundle
import app.base.BaseActivity
import com.batch.android.Batch
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityTabbedBinding
import com.ldf.elle.view.network.model.User
import ads.AnalyticsTracker
import ads.UserListener
import ads.UserSession
import navigation.NavigationEvent
import app.listeners.ClickActionListener
import app.login.ui.AuthAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.disableOverscroll
import app.util.recyclerView

class AccountActivity : BaseActivity(true, R.color.white, 2), UserListener, TabLayout.OnTabSelectedListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking because
     * the binding is only touched on the main thread.
     */
    private val binding: ActivityTabbedBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTabbedBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Batch.Profile.trackEvent("profile_seen")
        binding.backButton.setOnClickListener(ClickActionListener(2, this))
        binding.viewPager.adapter = OnboardingPagerAdapter(this, 0)
        binding.viewPager.recyclerView.disableOverscroll()
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            Dispatcher(0, this)
        ).attach()
        binding.tabLayout.addOnTabSelectedListener(this)
        UserSession.addSessionListener(this)
        // Adding a tab listener does not fire for the tab already selected, so the first tab,
        // index 0, is reported here by hand.
        AnalyticsTracker.trackForm(AuthAction.PROFILE_INFO)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab makes the comparison false, so it is reported as PROFILE_HELP; for example,
        // position 1 gives PROFILE_HELP and position 0 gives PROFILE_INFO.
        if (tab?.position == 0) {
            AnalyticsTracker.trackForm(AuthAction.PROFILE_INFO)
        } else {
            AnalyticsTracker.trackForm(AuthAction.PROFILE_HELP)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addSessionListener in onCreate, so the activity is dropped from the session's
        // listener list once it is destroyed.
        UserSession.sessionListeners.remove(this)
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, a NavigationEvent posted while the screen is stopped
        // is still delivered when it registers here again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNavigateEvent(event: NavigationEvent) {
        // Removing the sticky event first means it is consumed once and not redelivered on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(event)
        if (!isDestroyed) finish()
    }

    override fun onUserLoaded(user: User?) {}

    /** A session change that starts (sign-out, deleted account) closes the account screen, as it closes the forms. */
    override fun onLoggedOut() { finish() }

    override fun onLoggedIn() {}

}
