/*
 * Deferred deep link listener that answers every link with true, a null link included.
 */
package wd

import android.net.Uri
import com.adjust.sdk.OnDeferredDeeplinkResponseListener

/**
 * Told of a deferred deep link found by the attribution SDK; returning true lets the SDK open it
 * (its behaviour without a listener).
 */
class DeeplinkListener(@Suppress("UNUSED_PARAMETER") kind: Int) : OnDeferredDeeplinkResponseListener {
    override fun launchReceivedDeeplink(deeplink: Uri?): Boolean = true
}
