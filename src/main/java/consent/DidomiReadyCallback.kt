package consent

import ads.ConsentManager
import ads.ConsentVendor
import ads.VendorConsentAction
import app.factory.ActionFactory
import com.ldf.elle.view.ElleApplication
import io.didomi.sdk.functionalinterfaces.DidomiCallable

/**
 * Run once the consent SDK is ready (kind 5: at application start): consent is now read from the
 * SDK, and each vendor's SDK is switched on or off by the user's choice, now and on each change.
 */
class DidomiReadyCallback(private val kind: Int, private val application: ElleApplication) : DidomiCallable {
    override fun call() {
        ConsentManager.consentEnabled = true
        vendor("google", VendorConsentAction(application, 6), VendorConsentAction(application, 0))
        vendor("c:batch", VendorConsentAction(application, 1), VendorConsentAction(application, 2))
        vendor("c:firebase", VendorConsentAction(application, 3), VendorConsentAction(application, 4))
        vendor("c:adjust", VendorConsentAction(application, 5), ActionFactory(1))
        vendor("c:at-internet", ActionFactory(2), ActionFactory(3))
    }

    private fun vendor(id: String, onConsent: () -> Any?, onDenied: () -> Any?) {
        ConsentManager.onVendorConsent(ConsentVendor(id), { onConsent() }, { onDenied() })
    }
}
