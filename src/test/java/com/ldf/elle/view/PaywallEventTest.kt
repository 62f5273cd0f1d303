package com.ldf.elle.view

import com.ldf.elle.view.host.HostRunner
import io.fenteno.network.DeeplinkProperty
import io.fenteno.network.ErrorProperties
import io.fenteno.network.EventProperties
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The paywall SDK's event properties as the map its events carry: set properties only, nested. */
@RunWith(HostRunner::class)
class PaywallEventTest {

    @Test
    fun eventPropertiesMapHoldsOnlyWhatIsSet() {
        val properties = EventProperties(
            error = ErrorProperties("store unavailable"),
            deeplink = DeeplinkProperty("elle://premium"),
            displayedPresentation = "paywall_home",
        )
        assertEquals(
            mapOf(
                "error" to mapOf("message" to "store unavailable"),
                "displayed_presentation" to "paywall_home",
                "deeplink" to mapOf("url" to "elle://premium"),
            ),
            properties.toMap(),
        )
    }
}
