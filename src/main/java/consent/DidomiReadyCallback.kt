/*
 * Wires each consent vendor to an accept action and a decline action once the consent SDK is
 * ready. call first raises the global consent flag, then registers one pair of actions per vendor
 * ID through ConsentManager. Most vendors use numbered VendorConsentAction kinds. The
 * audience-measurement vendor gets local functions that set its privacy visitor mode and store an
 * exemption flag, which a later decline reads back.
 */
package consent

import ads.ConsentManager
import ads.ConsentVendor
import ads.VendorConsentAction
import ads.PreferencesHolder
import app.util.Logger2
import com.atinternet.tracker.Privacy
import com.ldf.elle.view.ElleApplication
import io.didomi.sdk.functionalinterfaces.DidomiCallable

/**
 * Run once the consent SDK is ready (kind 5: at application start): consent is now read from the
 * SDK, and each vendor's SDK is switched on or off by the user's choice, now and on each change.
 */
class DidomiReadyCallback(private val kind: Int, private val application: ElleApplication) : DidomiCallable {
    override fun call() {
        // Set before any registration, so the flag is already true when any callback registered
        // below runs.
        ConsentManager.consentEnabled = true
        vendor("google", VendorConsentAction(application, 6), VendorConsentAction(application, 0))
        vendor("c:batch", VendorConsentAction(application, 1), VendorConsentAction(application, 2))
        vendor("c:firebase", VendorConsentAction(application, 3), VendorConsentAction(application, 4))
        // A decline for this vendor only logs; its accept goes through action kind 5.
        vendor("c:adjust", VendorConsentAction(application, 5), ::adjustDeclined)
        vendor("c:at-internet", ::atInternetAccepted, ::atInternetDeclined)
    }

    // The three actions below are the consent kinds (1, 2, 3) of the left-out app/factory/ActionFactory.
    private fun adjustDeclined() {
        Logger2.log("--Didomi--", ConsentManager, "Vendor Adjust Declined")
    }

    private fun atInternetAccepted() {
        Logger2.log("--Didomi--", ConsentManager, "Vendor ATInternet Accepted")
        Privacy.setVisitorMode(Privacy.VisitorMode.OptIn)
        // Stored true on accept, so a later decline switches to exempt mode rather than opt-out.
        PreferencesHolder.getPreferences().edit().putBoolean("AT_INTERNET_EXEMPT", true).apply()
    }

    private fun atInternetDeclined() {
        Logger2.log("--Didomi--", ConsentManager, "Vendor ATInternet Declined")
        // An unset flag reads as true, so a visitor with no stored choice also goes to exempt
        // mode, not opt-out.
        if (PreferencesHolder.getPreferences().getBoolean("AT_INTERNET_EXEMPT", true)) {
            // Parameters still sent while the visitor is in exempt mode; the include list is
            // registered before the mode switches to Exempt.
            Privacy.extendIncludeBufferForVisitorMode("Exempt", *EXEMPT_PARAMETERS)
            Privacy.setVisitorMode(Privacy.VisitorMode.Exempt)
        } else {
            // Reached only when the flag is stored as false.
            Privacy.setVisitorMode(Privacy.VisitorMode.OptOut)
        }
    }

    private companion object {
        val EXEMPT_PARAMETERS = arrayOf("xto", "utm_campaign", "utm_content", "utm_medium", "utm_source", "utm_term", "ref", "lng", "hl", "mcrg", "click", "mc", "np", "ptype", "s2", "x3", "x8", "x9", "x10", "x31", "x24", "x7", "x22", "f5", "x1", "x27", "x4", "x5", "x6", "x26", "x25", "x2", "os", "f7", "f1", "ac", "di", "f8", "x23", "re", "dr", "r", "stc_device", "device_manufacturer", "device_model", "dg", "xt_ac", "x11", "x14", "x16")
    }

    private fun vendor(id: String, onConsent: () -> Any?, onDenied: () -> Any?) {
        // Wrapping both actions in lambdas lets function references and VendorConsentAction
        // objects share one callback shape; their return values are discarded.
        ConsentManager.onVendorConsent(ConsentVendor(id), { onConsent() }, { onDenied() })
    }
}
