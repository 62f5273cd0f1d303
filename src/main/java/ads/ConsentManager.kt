/*
 * Gates vendor features on user consent through the Didomi SDK. initialize registers a listener
 * and sets up the UI for an activity. onVendorConsent runs one callback right away and then
 * registers a ConsentReadyListener per vendor id. openPreferences falls back to an error toast
 * while the SDK is not ready.
 */
package ads

import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.util.showToastResource
import com.ldf.elle.view.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventListener

object ConsentManager {

    var consentEnabled: Boolean = false

    val initParams = DidomiInitializeParameters(
        "YOUR_DIDOMI_API_KEY", null, null, null, false, null, "YOUR_DIDOMI_NOTICE_ID"
    )

    private val listeners = HashMap<String, EventListener>()

    fun initialize(activity: BaseActivity) {
        Didomi.getInstance().addEventListener(EmptyConsentListener())
        Didomi.getInstance().setupUI(activity)
    }

    fun onVendorConsent(vendor: ConsentVendor, onConsent: () -> Unit, onDenied: () -> Unit) {
        val id = vendor.vendorId
        // Disabled consent, a vendor missing from the status, or a null flag all lead to onDenied.
        if (consentEnabled && Didomi.getInstance().getCurrentUserStatus().vendors[id]?.enabled == true) {
            onConsent()
        } else {
            onDenied()
        }

        // Only the first callbacks registered for each vendor id are kept; later calls still run
        // immediately but never replace that listener.
        if (listeners[id] == null) {
            listeners[id] = ConsentReadyListener(vendor, onConsent, onDenied)
            listeners[id]?.let {
                Didomi.getInstance().addEventListener(it)
            }
        }
    }

    fun openPreferences(context: FragmentActivity) {
        if (Didomi.getInstance().isReady()) {
            Didomi.getInstance().showPreferences(context)
        } else {
            context.showToastResource(R.string.generic_error)
        }
    }

}
