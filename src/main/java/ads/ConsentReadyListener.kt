/*
 * Forwards every Didomi consent change to ConsentManager.onVendorConsent with the stored vendor
 * and both callbacks, leaving the choice between them there.
 */
package ads

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.InitializationEventListener

class ConsentReadyListener(
    val owner: ConsentVendor,
    val onConsentReady: () -> Unit,
    val onConsentDenied: () -> Unit
) : InitializationEventListener() {
    override fun consentChanged(event: ConsentChangedEvent) {
        ConsentManager.onVendorConsent(owner, onConsentReady, onConsentDenied)
    }
}
