/*
 * Supplies a Didomi initialization listener whose consent-change, show-notice and hide-notice
 * overrides all return without acting, for places that need a listener object.
 */
package ads

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.ShowNoticeEvent

/** Écouteur Didomi sans effet. */
class EmptyConsentListener : InitializationEventListener() {
    override fun consentChanged(event: ConsentChangedEvent) = Unit
    override fun showNotice(event: ShowNoticeEvent) = Unit
    override fun hideNotice(event: HideNoticeEvent) = Unit
}
