/*
 * Robolectric tests of paywall SDK pieces that the subscription screen rests on. A LabelView fills
 * price placeholders from a store product and shows dashes for a plan without one, and it still
 * shows its filled text when a highlight's range runs past it. PLYViewController.navigate sends
 * web links to the SDK's web-view activity and links of other schemes to a VIEW intent. Products
 * come from the SDK's getProducts, so the expected prices are the ones the host's store gives.
 */
package com.ldf.elle.view

import android.content.Intent
import com.ldf.elle.view.host.HostRunner
import com.ldf.elle.view.host.settle
import com.ldf.elle.view.ui.account.SubscriptionActivity
import io.fenteno.ext.ActionType
import io.fenteno.views.PLYWebViewActivity
import io.fenteno.views.template.PLYViewController
import io.fenteno.views.template.models.Action
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import io.fenteno.views.template.children.LabelView
import io.fenteno.views.template.models.Highlight
import io.fenteno.views.template.models.HighlightRange
import io.fenteno.views.template.models.Label
import io.fenteno.views.template.models.Style
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Rules of the paywall SDK copy that its paywall screen rests on: the template labels' price placeholders, template links. */
@RunWith(HostRunner::class)
class PaywallSdkTest {

    @Test
    fun labelFillsPricePlaceholdersFromTheStoreProductOrDashes() {
        val label = LabelView(RuntimeEnvironment.getApplication())
        // first throws if the store lists no product with vendor id monthly.
        val monthly = Fenteno.getProducts().first { it.vendorId == "monthly" }
        assertEquals("Mensuel : 4,99 € / mois", label.fillProductInfo("Mensuel : {{PRICE}} / {{PERIOD}}", monthly))
        // For this product, the intro placeholders fill with the same price and period as the
        // regular ones.
        assertEquals("4,99 € / mois", label.fillProductInfo("{{INTRO_PRICE}} / {{INTRO_DURATION}}", monthly))
        // A plan the store gave no product for shows dashes.
        assertEquals("- / -", label.fillProductInfo("{{PRICE}} / {{PERIOD}}", PLYPlan(id = "unknown")))
    }

    @Test
    fun labelShowsWhenAHighlightRunsPastTheFilledText() {
        val context = RuntimeEnvironment.getApplication()
        // The highlight covers the placeholder, which the label fills with a shorter "-".
        val highlight = Highlight(HighlightRange(8, 17)).apply { styles = mapOf("normal" to Style().apply { color = "#FF0000" }) }
        val label = LabelView(context)
        label.setup(Label(text = "Offre : {{PRICE}}", highlights = listOf(highlight)), FrameLayout(context))
        // Passing means setup completed and the label shows the filled text despite the
        // out-of-range span.
        assertEquals("Offre : -", label.view.text.toString())
    }

    @Test
    fun templateLinksOpenTheSdkWebPageOrTheAppForOtherSchemes() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // A selected plan shows that the template screen is drawn, so the controller has a screen
        // to navigate from.
        settle { activity.selectedPlan != null }
        PLYViewController.navigate(Action(ActionType.navigate, url = "http://localhost:8080/cgu", title = "CGU"))
        // An http link goes to the SDK's own web-page activity, with the URL passed as an extra.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PLYWebViewActivity::class.java.name, page.component?.className)
        assertEquals("http://localhost:8080/cgu", page.getStringExtra(PLYWebViewActivity.EXTRA_URL))
        PLYViewController.navigate(Action(ActionType.navigate, url = "elle://bonsplan"))
        // A link of any other scheme leaves the SDK as a plain VIEW intent carrying the link as
        // its data.
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("elle://bonsplan", link.dataString)
    }
}
