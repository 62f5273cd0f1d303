package com.ldf.elle.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.UserSession
import com.ldf.elle.view.ui.account.SubscriptionActivity
import io.fenteno.ext.Fenteno
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.host.settle
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J15: the subscription screen shows the paywall's plans; subscribe and restore fail, the user stays unpaid. */
@RunWith(HostRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaywallTest {

    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    @Test
    fun paywallListsThePlansAndSubscribeAndRestoreFail() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // The SDK's template screen draws the paywall, then selects the default plan.
        settle { activity.selectedPlan != null }
        val views = texts(activity.window.decorView)
        val plans = Fenteno.getProducts()
        assertTrue(plans.isNotEmpty())
        plans.forEach { plan -> assertTrue(views.any { it.text.startsWith(plan.name!!) }) }
        // The default plan reached the app's plan callback.
        assertEquals(plans[0], activity.selectedPlan)

        views.first { it.text.toString() == "S'abonner" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Purchase failed: the store's billing service is not available", ShadowToast.getTextOfLatestToast())

        views.first { it.text.toString() == "Restaurer mes achats" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No purchases to restore", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isPremium())
        assertFalse(activity.isFinishing)
    }
}
