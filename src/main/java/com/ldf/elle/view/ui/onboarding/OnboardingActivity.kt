/*
 * Runs the onboarding flow: a three-page pager with an indicator, sign-in and skip buttons, and a
 * page change callback. Batch in-app messages are held back from onCreate until finish. Consent
 * handling is initialised once the views are set up.
 */
package com.ldf.elle.view.ui.onboarding

import android.os.Bundle
import app.base.BaseActivity
import app.account.OnboardingPagerAdapter
import app.article.CallbackMultiplexer
import app.util.hide
import ads.ConsentManager
import ads.UserSession
import com.batch.android.Batch
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityOnboardingBinding
import onboarding.OnboardingClickListener

/**
 * Activité onboarding.
 */
class OnboardingActivity : BaseActivity(showStatusBar = true, statusBarColor = R.color.white, 2) {

    val binding: ActivityOnboardingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Batch.Messaging.setDoNotDisturbEnabled(true)

        binding.viewPager.adapter = OnboardingPagerAdapter(this, 3)
        binding.indicatorView.setViewPager2(binding.viewPager)

        // A logged-in user gets no sign-in button; otherwise the button gets the listener with
        // index 0.
        if (UserSession.isLoggedIn()) {
            binding.signIn.hide()
        } else {
            binding.signIn.setOnClickListener(OnboardingClickListener(this, 0))
        }
        binding.skip.setOnClickListener(OnboardingClickListener(this, 1))

        binding.viewPager.registerOnPageChangeCallback(CallbackMultiplexer(5, this))

        ConsentManager.initialize(this)
    }

    override fun finish() {
        // Because finish is overridden, every close that goes through finish turns Batch messages
        // back on before the screen leaves.
        Batch.Messaging.setDoNotDisturbEnabled(false)
        super.finish()
    }

}
