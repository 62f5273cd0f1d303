// Stand-in for the Adjust attribution SDK (com.adjust.sdk): deferred deep-link callback; returns
// whether the SDK should open the link itself.
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeferredDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
