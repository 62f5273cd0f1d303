/*
 * Hosts a Fenteno paywall view inside contentLayout. After a purchase or restore, it sends the
 * user to a form, either the welcome form or sign-up, and then closes. Batch in-app messages are
 * muted from onCreate until onStop. Fenteno reports results to fentenoResultHandler, and that
 * handler routes both success cases to completeSubscription. completeSubscription only acts once
 * selectedPlan is non-null and updatePlanSelection has turned planSelected on.
 */
package com.ldf.elle.view.ui.account

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.batch.android.Batch
import com.ldf.elle.view.ui.form.FormActivity
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivitySubscriptionBinding
import app.base.BaseActivity
import app.login.ui.AuthAction
import app.account.SubscriptionUiHandler
import app.account.SwitchFunction1
import app.account.SwitchLambda
import app.account.ActionHandler
import app.account.ObserverWrapper
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import io.fenteno.views.presentation.PLYPresentationView
import ads.UserSession

class SubscriptionActivity : BaseActivity(true, R.color.yellow, 2) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val binding: ActivitySubscriptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySubscriptionBinding.inflate(layoutInflater)
    }

    /**
     * completeSubscription acts only when both this and planSelected are set; the plan callback
     * (SwitchLambda kind 0) sets them through updatePlanSelection.
     */
    var selectedPlan: PLYPlan? = null
    var planSelected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Adjust.trackEvent(AdjustEvent("izvtgy"))
        Batch.Messaging.setDoNotDisturbEnabled(true)
        Batch.Profile.trackEvent("inAppPurchase_seen")
        // The same activity is given to the presentation callback, the actions interceptor, the UI
        // handler and the purchase observer, so each of them can reach its public plan fields and
        // methods.
        val presentationCallback = SwitchLambda(0, this)
        // If building the view throws, the error is printed and nothing is added to the layout;
        // the interceptor, UI handler and purchase observer below are still installed.
        val presentationView: PLYPresentationView? = try {
            Fenteno.presentationView(
                context = this,
                properties = PLYPresentationProperties(
                    null, null, "LLVN", null, null, false, presentationCallback
                ),
                callback = ::fentenoResultHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        presentationView?.let {
            binding.contentLayout.addView(it)
        }
        Fenteno.setPaywallActionsInterceptor(ActionHandler(0, this))
        Fenteno.setUiHandler(SubscriptionUiHandler(this))
        val livePurchase = Fenteno.livePurchase()
        val purchaseHandler = SwitchFunction1(0, this)
        // The observation is bound to this activity as lifecycle owner.
        livePurchase.observe(this, ObserverWrapper(purchaseHandler, 0))
    }

    override fun onStop() {
        super.onStop()
        Batch.Messaging.setDoNotDisturbEnabled(false)
    }

    private fun fentenoResultHandler(result: PLYProductViewResult, plan: PLYPlan?) {
        // Only PURCHASED and RESTORED lead anywhere; every other result leaves the screen open.
        when (result) {
            PLYProductViewResult.PURCHASED -> {
                completeSubscription()
            }
            PLYProductViewResult.RESTORED -> {
                completeSubscription()
            }
            else -> {}
        }
    }

    /** Called by the plan callback once selectedPlan is set: a plan counts as selected when not null. */
    fun updatePlanSelection() {
        // A null plan gives false, so a later completeSubscription does nothing until a plan
        // arrives.
        planSelected = selectedPlan != null
    }

    fun completeSubscription() {
        // Both conditions must hold; a success reported before any plan is set is ignored and the
        // paywall stays.
        if (planSelected && selectedPlan != null) {
            UserSession.setPremiumAnonymous(true)
            UserSession.subscriptionLookupPending = true
            // A logged-in user gets the WELCOME_SUBSCRIBE form and anyone else gets SIGN_UP.
            if (UserSession.isLoggedIn()) {
                FormActivity.start(this, AuthAction.WELCOME_SUBSCRIBE)
            } else FormActivity.start(this, AuthAction.SIGN_UP)
            // The paywall closes right after the form starts, so pressing back from the form does
            // not return to it.
            finish()
        }
    }
}
