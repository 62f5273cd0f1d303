// Stand-in for the Fenteno paywall SDK (io.fenteno.views.presentation): the view that shows a
// paywall. It shows the plans of the stand-in's data set (PLYOffers): picking one hands it to the
// app's onPlanSelected; subscribe, restore and close go through the app's actions interceptor, the
// SDK's purchase and restore (unpaid: both fail with the SDK's error), the app's UI handler for
// the alert, and the app's result callback when the paywall closes.
package io.fenteno.views.presentation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYOffers
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.PLYUIHandler
import io.fenteno.models.PLYPlan

class PLYPresentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val properties = Fenteno.currentProperties
    private val resultCallback = Fenteno.currentResultCallback
    private var selected: PLYPlan? = null
    private var resultSent = false

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        column.addView(TextView(context).apply { text = PLYOffers.TITLE; textSize = 20f })
        val plans = RadioGroup(context)
        PLYOffers.offers.forEachIndexed { i, offer ->
            plans.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = "${offer.plan.name} — ${offer.price}"
                setOnClickListener { select(offer.plan) }
                if (i == 0) isChecked = true
            })
        }
        column.addView(plans)
        column.addView(Button(context).apply {
            text = PLYOffers.SUBSCRIBE
            setOnClickListener { act(PLYPresentationAction.PURCHASE) { subscribe() } }
        })
        column.addView(Button(context).apply {
            text = PLYOffers.RESTORE
            setOnClickListener { act(PLYPresentationAction.RESTORE) { restore() } }
        })
        if (properties?.displayCloseButton != false) column.addView(Button(context).apply {
            text = PLYOffers.CLOSE
            setOnClickListener { act(PLYPresentationAction.CLOSE) { close(PLYProductViewResult.CANCELLED, null) } }
        })
        addView(column)
        // As the SDK does once the paywall is laid out: the default plan is the first one.
        select(PLYOffers.offers.first().plan)
    }

    private fun select(plan: PLYPlan) {
        selected = plan
        properties?.onPlanSelected?.invoke(plan)
    }

    /** Runs [action] unless the app's interceptor stops it. */
    private fun act(action: PLYPresentationAction, proceed: () -> Unit) {
        val interceptor = Fenteno.paywallActionsInterceptor ?: return proceed()
        interceptor(action) { goOn -> if (goOn) proceed() }
    }

    private fun subscribe() {
        val plan = selected ?: return
        val error = Fenteno.purchase(plan)
        if (error != null) alert(PLYAlertMessage.InAppError(error)) {}
        else alert(if (Fenteno.isAnonymous()) PLYAlertMessage.InAppSuccessUnauthentified else PLYAlertMessage.InAppSuccess) {
            close(PLYProductViewResult.PURCHASED, plan)
        }
    }

    private fun restore() {
        Fenteno.restoreAllProducts(
            { plan -> alert(PLYAlertMessage.InAppRestorationSuccess) { close(PLYProductViewResult.RESTORED, plan) } },
            { error -> alert(PLYAlertMessage.InAppError(error)) {} },
        )
    }

    private fun alert(alert: PLYAlertMessage, proceed: () -> Unit) {
        (Fenteno.uiHandler ?: object : PLYUIHandler {}).onAlert(alert, this, context as? Activity, proceed)
    }

    private fun close(result: PLYProductViewResult, plan: PLYPlan?) {
        sendResult(result, plan)
        (context as? Activity)?.takeUnless { it.isFinishing }?.onBackPressed()
    }

    private fun sendResult(result: PLYProductViewResult, plan: PLYPlan?) {
        if (resultSent) return
        resultSent = true
        resultCallback?.invoke(result, plan)
    }

    /** A paywall removed without a result (the back key) reports CANCELLED, as the SDK does. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sendResult(PLYProductViewResult.CANCELLED, null)
    }
}
